/*
 * Robolectric tests of the My Show screens, run against the fake server. setUp adds Ann's saved
 * sessions, contacts, booth and a check-in as server rows, then syncs. The open overloads start a
 * screen from an intent, a controller or a module name, and each one replaces the current
 * controller and activity. back resumes a saved earlier screen as when returning to it. rows
 * flattens the list to "name/info" pairs, and tap returns the intent a row starts, which tests
 * usually open next, so each step drives the screen the previous one started.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.surveys.ScheduleSurveyActivity;
import com.melmebex.surveys.SurveyActivity;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TestCalendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.GregorianCalendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyShowListActivityTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    /**
     * The screen under test; every open replaces both, and back rebinds them to a saved
     * controller.
     */
    private ActivityController<? extends MyShowListActivity> controller;
    private MyShowListActivity activity;

    @Before
    public void setUp() throws Exception {
        app.setUserId("1");
        app.setUserToken("token-ann");
        // Ann's my show: sessions 101 (seed) and 104, speaker 401, attendee 202, booth 302, a check-in at 104
        put("tb_user_event_relation", "event_id", "104", "user_id", "1");
        put("tb_user_speaker_relation", "speaker_id", "401", "user_id", "1");
        put("tb_user_attendee_relation", "attendee_id", "202", "user_id", "1");
        put("tb_user_exhibitor_relation", "exhibitor_id", "302", "user_id", "1");
        put("tb_user_checkins", "checkin_id", "9", "website_id", "571", "event_id", "104", "user_id", "1", "is_active", "1",
                "checkin_date_time", "2025-06-10 08:05:00");
        server.sync();
    }

    /**
     * Takes key/value pairs in turn, all as strings; for example put("t", "a", "1") adds {"a":"1"}
     * to table t. An odd number of values throws at values[i + 1].
     */
    private void put(String table, String... values) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < values.length; i += 2) {
            row.addProperty(values[i], values[i + 1]);
        }
        server.get().put(table, row);
    }

    /** Starts a My Show screen as the one before it (or HomeActivity's tile) does. */
    private void open(Intent intent) {
        open(Robolectric.buildActivity(MyShowListActivity.class, intent));
    }

    private void open(ActivityController<? extends MyShowListActivity> screen) {
        controller = screen.setup();
        activity = controller.get();
        // Runs posted work so the list is filled before the test reads it.
        ShadowLooper.idleMainLooper();
    }

    private void open(MyShowModule module) {
        open(new Intent(app, MyShowListActivity.class).putExtra(MyShowListActivity.EXTRA_MODULE, module.name()));
    }

    /** Comes back to an earlier screen. */
    private void back(ActivityController<? extends MyShowListActivity> screen) {
        // Pausing then resuming stands in for returning from the screen that was started on top of
        // this one.
        controller = screen.pause().resume();
        activity = controller.get();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.list);
    }

    /** The rows as "name/info;…". */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list().getCount(); i++) {
            // Each row item is a Map with "name" and "info" keys; a missing key would print as
            // null. Two rows give "A/x;B/y".
            Map<?, ?> row = (Map<?, ?>) list().getItemAtPosition(i);
            rows.append(i == 0 ? "" : ";").append(row.get("name")).append('/').append(row.get("info"));
        }
        return rows.toString();
    }

    /** Taps a row; the screen it starts. */
    private Intent tap(int position) {
        list().performItemClick(null, position, position);
        // Null when the tap started no screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsTheEnabledEntriesEachOpeningItsScreen() {
        open(new Intent(app, MyShowListActivity.class).putExtra(Intent.EXTRA_TITLE, "My Show"));
        assertEquals("My Schedule/;My Sessions/;My Workshops/;My Posters/;My Forums/;My Contacts/;My Booths/;My Notes/;My City/;My Check-ins/", rows());
        // Row 1 opens the sessions list as the clone module filtered to schedule_event_type 3.
        Intent sessions = tap(1);
        assertEquals("MYSHOW_MYSCHEDULECLONE", sessions.getStringExtra(MyShowListActivity.EXTRA_MODULE));
        assertEquals("3", sessions.getStringExtra("schedule_event_type"));
        open(sessions);
        assertEquals("My Sessions", activity.getTitle().toString());
        assertEquals("Opening Keynote/2025-06-10, 09:00:00, Main Hall", rows());
    }

    @Test
    public void theCloneAndSixListsOpenTheirEventsInMySchedule() throws Exception {
        put("tb_events", "event_id", "111", "website_id", "571", "parent_id", "0", "event_type", "6", "is_active", "1", "event_name", "Forum",
                "event_date", "2025-06-12", "event_start_time", "19:00:00", "event_end_time", "20:00:00", "event_location", "Hall", "month_id", "6");
        put("tb_user_event_relation", "event_id", "111", "user_id", "1");
        server.sync();
        open(MyShowModule.MYSHOW_MYSCHEDULESIX);
        // The 19:00:00 start shows as 7:00 PM after the month and date.
        assertEquals("Forum/June, 2025-06-12, 7:00 PM, Hall", rows());
        open(tap(0));
        assertEquals("Forum", text(R.id.txt_name));
        // The checkbox is ticked because the forum is in Ann's schedule.
        assertTrue(((CheckBox) activity.findViewById(R.id.check_add_toschedule)).isChecked());

        open(new Intent(app, MyShowListActivity.class).putExtra(MyShowListActivity.EXTRA_MODULE, "MYSHOW_MYSCHEDULECLONE")
                .putExtra("schedule_event_type", "3"));
        open(tap(0));
        assertEquals("Opening Keynote", text(R.id.txt_name));
    }

    @Test
    public void aSessionWithASurveyOffersItsSurveyTabsAndASpeakerIsRated() throws Exception {
        open(new Intent(app, MyShowListActivity.class).putExtra(MyShowListActivity.EXTRA_MODULE, "MYSHOW_MYSCHEDULECLONE")
                .putExtra("schedule_event_type", "3"));
        // populateItems creates the row views so getChildAt works; a long click on a session
        // offers "Rate it" first.
        shadowOf(list()).populateItems();
        list().getChildAt(0).performLongClick();
        assertEquals("Rate it", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0).toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ScheduleSurveyActivity surveys = Robolectric.buildActivity(ScheduleSurveyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((ViewGroup) ((ViewGroup) surveys.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ListView speakers = (ListView) surveys.findViewById(R.id.listspeaker);
        speakers.getAdapter().getView(0, null, speakers).findViewById(R.id.list_item).performClick();
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, shadowOf(surveys).getNextStartedActivity()).setup().get();
        ((RatingBar) survey.findViewById(R.id.survey_rating)).setRating(5);
        survey.findViewById(R.id.btn_submit_survey).performClick();
        EventServerRule.waitFor(() -> !server.get().table("survey_results").isEmpty());
        JsonObject result = server.get().table("survey_results").get(0);
        // The result joins speaker, session and rating: speaker 401, event 101, five stars.
        assertEquals("401 101 5", result.get("speaker_id").getAsString() + " " + result.get("event_id").getAsString() + " "
                + result.get("rating").getAsString());
    }

    @Test
    public void aSessionWithASurveyUrlOpensThatPage() throws Exception {
        // Copies the server's second event (102), gives it a survey URL, links it to Ann and
        // syncs. The rating choice on its row must then open that URL in the web view shown in the
        // fragment tagged single_pane.
        JsonObject panel = server.get().table("tb_events").get(1).deepCopy();
        panel.addProperty("survey_url", "http://127.0.0.1/survey/102");
        server.get().put("tb_events", panel);
        put("tb_user_event_relation", "event_id", "102", "user_id", "1");
        server.sync();
        open(new Intent(app, MyShowListActivity.class).putExtra(MyShowListActivity.EXTRA_MODULE, "MYSHOW_MYSCHEDULECLONE")
                .putExtra("schedule_event_type", "3"));
        shadowOf(list()).populateItems();
        list().getChildAt(1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TBWebViewActivity page = Robolectric.buildActivity(TBWebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.getSupportFragmentManager().findFragmentByTag("single_pane").getView();
        assertEquals("http://127.0.0.1/survey/102", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void myContactsAreTheAddedAttendeesAndSpeakers_eachOpensItsDetail() {
        open(MyShowModule.MYSHOW_MYCONTACTS);
        // Attendee Bob Kim and speaker Maria Lopez are listed with their titles and companies.
        // Each tap opens its own kind of detail, so the list is reopened between taps.
        assertEquals("Bob Kim/Developer, Bex Apps;Maria Lopez/CEO, Melme Labs", rows());
        open(tap(0));
        assertEquals("Bob Kim", text(R.id.txt_name));
        open(MyShowModule.MYSHOW_MYCONTACTS);
        open(tap(1));
        assertEquals("Maria Lopez", text(R.id.txt_speaker_name));
    }

    @Test
    public void myBoothsOpenTheirExhibitors() {
        open(MyShowModule.MYSHOW_MYBOOTHS);
        assertEquals("Bex Apps/C3", rows());
        open(tap(0));
        assertEquals("Bex Apps", text(R.id.txt_name));
    }

    @Test
    public void myNotesListMyNoteUnderItsKind() {
        // Two notes are saved locally: Ann's on session 104 and user 2's on 101. Only Ann's
        // appears, listed under Sessions with its session name.
        ScheduleModel note = new ScheduleModel();
        note.setEventId(104);
        note.setUserId(1);
        note.setName("Bring the badge");
        new ScheduleDAOImpl(app).editEventNotes(note);
        ScheduleModel othersNote = new ScheduleModel();
        othersNote.setEventId(101);
        othersNote.setUserId(2);
        othersNote.setName("Not Ann's");
        new ScheduleDAOImpl(app).editEventNotes(othersNote);
        open(MyShowModule.MYSHOW_MYNOTES);
        assertEquals("Sessions/;Speakers/;Exhibitors/;Attendees/", rows());
        open(tap(0));
        assertEquals("Sessions", activity.getTitle().toString());
        assertEquals("Registration/Bring the badge", rows());
    }

    @Test
    public void myCheckinsOpenTheirSessions() {
        open(Robolectric.buildActivity(MyShowMyCheckinsListActivity.class, new Intent(app, MyShowMyCheckinsListActivity.class)));
        // The check-in time 2025-06-10 08:05:00 shows as "Tuesday, Jun. 10 | 08:05 AM".
        assertEquals("Registration/Tuesday, Jun. 10 | 08:05 AM", rows());
        open(tap(0));
        assertEquals("Registration", text(R.id.txt_name));
    }

    @Test
    public void myCityShowsTheCitysPlacesAndOpensOne() {
        open(MyShowModule.MYSHOW_MYCITY);
        ListView places = (ListView) activity.findViewById(R.id.top_spot_list);
        shadowOf(places).populateItems();
        places.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("City Art Museum", text(R.id.txt_sight_name));
    }

    @Test
    public void aPersonalMeetingIsSavedListedAndCalendaredAtItsTime() {
        // Installed before any screen opens, so a later calendar write can be read back through
        // TestCalendar.events().
        TestCalendar.install();
        open(MyShowModule.MYSHOW_MYSCHEDULE);
        assertEquals("Registration/2025-06-10, 8:00 AM - 9:00 AM, Lobby", rows());
        // Kept so the test can come back to the schedule list after the meeting form.
        ActivityController<? extends MyShowListActivity> schedule = controller;
        activity.findViewById(R.id.btn_add).performClick();
        open(shadowOf(activity).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.edit_name)).setText("Lunch with Bob");
        ((DatePicker) activity.findViewById(R.id.picker_date)).updateDate(2025, 5, 10);
        ((TimePicker) activity.findViewById(R.id.picker_start)).setCurrentHour(12);
        ((TimePicker) activity.findViewById(R.id.picker_start)).setCurrentMinute(30);
        ((TimePicker) activity.findViewById(R.id.picker_end)).setCurrentHour(13);
        ((TimePicker) activity.findViewById(R.id.picker_end)).setCurrentMinute(15);
        ((EditText) activity.findViewById(R.id.edit_location)).setText("Terrace");
        // DatePicker months start at 0, so 5 is June; the meeting runs 12:30 to 13:15 in the
        // Terrace.
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(activity.isFinishing());
        // The expected calendar start is built in the event's time zone; clear() zeroes the
        // seconds and milliseconds before 2025-06-10 12:30 is set.
        GregorianCalendar noon = new GregorianCalendar(TBConfiguration.getInstence(app).getTimeZoneObject());
        noon.clear();
        noon.set(2025, 5, 10, 12, 30);
        // The calendar entry reads title|location|start in milliseconds.
        assertEquals("Lunch with Bob|Terrace|" + noon.getTimeInMillis(), TestCalendar.events());

        back(schedule);
        // The new meeting is listed after Registration, with its times shown as 12:30 PM - 01:15
        // PM.
        assertEquals("Registration/2025-06-10, 8:00 AM - 9:00 AM, Lobby;Lunch with Bob/2025-06-10, 12:30 PM - 01:15 PM, Terrace", rows());
        open(tap(1));
        EditText name = (EditText) activity.findViewById(R.id.edit_name);
        assertEquals("Lunch with Bob", name.getText().toString());
        // The reopened form keeps the start minute of 30.
        assertEquals(30, ((TimePicker) activity.findViewById(R.id.picker_start)).getCurrentMinute().intValue());
        name.setText("Lunch with Bob Kim");
        activity.findViewById(R.id.btn_save).performClick();
        back(schedule);
        // Renaming edits the meeting in place: the second row takes the new name, and there are
        // still two rows.
        assertEquals("Lunch with Bob Kim/2025-06-10, 12:30 PM - 01:15 PM, Terrace", rows().split(";")[1]);
        assertEquals(2, list().getCount());
    }
}

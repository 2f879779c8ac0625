package com.melmebex.schedule;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.common.ui.HandoutActivity;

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
import org.robolectric.shadows.ShadowToast;

import static com.melmebex.db.handler.TestDatabase.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleListActivityTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    private ActivityController<ScheduleListActivity> controller;
    private ScheduleListActivity activity;

    @Before
    public void setUp() {
        app.setUserId("1");
        app.setUserToken("token-ann");
        ScheduleFragment.mScheduleSavedData = null;
        // 104 Registration (type 1) is in the seed: 2025-06-10 08:00-09:00, with a handout
        event("105", "1", "0", "Morning Workshop", "2025-06-10", "08:30:00");
        event("106", "2", "0", "Poster Walk", "2025-06-11", "14:00:00");
        event("107", "1", "0", "Closing", "2025-06-11", "16:00:00");
    }

    private void event(String id, String type, String parent, String name, String date, String start) {
        JsonObject row = new JsonObject();
        String[] values = {"event_id", id, "website_id", "571", "event_type", type, "parent_id", parent, "event_name", name,
                "event_date", date, "event_start_time", start, "event_end_time", start.replace(":30:", ":59:"), "is_active", "1"};
        for (int i = 0; i < values.length; i += 2) {
            row.addProperty(values[i], values[i + 1]);
        }
        server.get().put("tb_events", row);
    }

    /** The SCHEDULE (no type) or POSTER (type 2) tile on a phone. */
    private void open(Integer type) throws Exception {
        server.sync();
        Intent intent = new Intent(app, ScheduleListActivity.class).putExtra(Intent.EXTRA_TITLE, "Schedule");
        if (type != null) {
            intent.putExtra("EXTRA_SCHEDULE_TYPE", type.intValue());
        }
        controller = Robolectric.buildActivity(ScheduleListActivity.class, intent).setup();
        activity = controller.get();
        waitForList();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.list_schedule);
    }

    private void waitForList() throws Exception {
        EventServerRule.waitFor(() -> list() != null && list().getAdapter() != null);
        shadowOf(list()).populateItems();
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list().getCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(((ScheduleModel) list().getItemAtPosition(i)).getName());
        }
        return names.toString();
    }

    private void tapRow(int position) {
        list().getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    private CheckBox check(int position) {
        return (CheckBox) list().getChildAt(position).findViewById(R.id.check_add_toschedule);
    }

    private String mySchedule() throws Exception {
        return query(false, "SELECT event_id FROM tb_user_event_relation ORDER BY event_id");
    }

    @Test
    public void theScheduleListsTheDaysSessionsAndOpensADetailWithItsHandouts() throws Exception {
        open(null);
        assertEquals("Registration, Morning Workshop", names());
        tapRow(0);
        assertEquals("Registration", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Lobby", ((TextView) activity.findViewById(R.id.txt_event_room)).getText().toString());
        activity.findViewById(R.id.btn_handouts).performClick();
        Intent handouts = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandoutActivity.class.getName(), handouts.getComponent().getClassName());
        assertEquals("104", handouts.getStringExtra("event_id"));
    }

    @Test
    public void thePostersListOnlyTypeTwoAndOpenADetail() throws Exception {
        open(2);
        assertEquals("Poster Walk", names());
        tapRow(0);
        assertEquals("Poster Walk", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.btn_handouts).getVisibility());
    }

    @Test
    public void aCheckedSessionJoinsMyScheduleAndAnOverlappingOneAsksFirst() throws Exception {
        open(null);
        check(0).performClick();
        assertEquals("101;104", mySchedule());
        assertEquals(app.getString(R.string.session_added), ShadowToast.getTextOfLatestToast());
        EventServerRule.waitFor(() -> server.get().table("tb_user_event_relation").size() == 2);

        check(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.session_conflict), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(check(1).isChecked());
        assertEquals("101;104", mySchedule());

        check(0).performClick();
        assertEquals("101", mySchedule());
        EventServerRule.waitFor(() -> server.get().table("tb_user_event_relation").size() == 1);
    }

    @Test
    public void theDetailButtonAddsTheSessionAndQueuesItWhenTheServerRefuses() throws Exception {
        open(null);
        app.setUserToken("expired");
        tapRow(0);
        Button button = (Button) activity.findViewById(R.id.detail_right_button);
        assertEquals(app.getString(R.string.add_session), button.getText().toString());
        button.performClick();
        assertEquals(app.getString(R.string.remove_session), button.getText().toString());
        assertEquals("101;104", mySchedule());
        EventServerRule.waitFor(() -> !query(true, "SELECT event_id, flag FROM tb_user_event_relation").isEmpty());
        assertEquals("104,insert", query(true, "SELECT event_id, flag FROM tb_user_event_relation"));

        activity.onBackPressed();
        waitForList();
        assertEquals(true, check(0).isChecked());
    }

    @Test
    public void thePickedDayIsKeptUntilTheScheduleIsOpenedFresh() throws Exception {
        open(null);
        ((Spinner) activity.findViewById(R.id.spinner_date)).setSelection(1);
        ShadowLooper.idleMainLooper();
        EventServerRule.waitFor(() -> "Closing".equals(names()));

        controller.pause().stop().destroy();
        open(null);
        assertEquals("Closing", names());

        controller.pause().stop().destroy();
        ScheduleFragment.mScheduleSavedData = null;
        open(null);
        assertEquals("Registration, Morning Workshop", names());
    }

    @Test
    public void aParentSessionOpensItsSubSessions() throws Exception {
        event("108", "1", "0", "Tracks", "2025-06-10", "10:30:00");
        event("109", "1", "108", "Track A", "2025-06-10", "10:30:00");
        open(null);
        assertEquals("Registration, Morning Workshop, Tracks", names());
        tapRow(2);
        waitForList();
        assertEquals("Track A", names());
    }
}

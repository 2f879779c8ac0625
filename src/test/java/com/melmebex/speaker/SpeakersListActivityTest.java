/*
 * Robolectric tests for SpeakersListActivity opened for speaker type 1, as user 1 with a synced
 * server. setUp builds the screen. Tests wait for the asynchronous load to reach two rows, then
 * search, open a speaker's detail, change My Schedule, and add a session. Two more cases cover a
 * search that finishes after the screen is destroyed and a guest with no user id. row() asks the
 * adapter for views directly, and search() returns either the result names or the no-results
 * message.
 */
package com.melmebex.speaker;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.TestDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeakersListActivityTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    /**
     * Built in setUp; one test builds a second screen from this activity's intent.
     */
    private SpeakersListActivity activity;

    @Before
    public void setUp() throws Exception {
        // The user, token and sync must come before the activity is built, since setup() runs its
        // creation at once.
        app.setUserId("1");
        app.setUserToken("token-ann");
        server.sync();
        // as HomeActivity opens the speakers tile on a phone
        Intent intent = new Intent(app, SpeakersListActivity.class).putExtra("EXTRA_SPEAKER_TYPE", 1)
                .putExtra(Intent.EXTRA_TITLE, "Speakers");
        activity = Robolectric.buildActivity(SpeakersListActivity.class, intent).setup().get();
    }

    private View row(int position) {
        ListView list = (ListView) activity.findViewById(R.id.list_speakers);
        // A null convertView makes the adapter build a new row for the position, whether or not
        // the ListView has laid out children.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The names listed once the search has run (the message when there are none). */
    private String search(String text) throws Exception {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list_speakers)).getAdapter();
        // The count before the search is kept; the wait ends when the count changes or the message
        // appears. A search giving the same count and no message would not end the wait on its
        // own.
        int before = adapter.getCount();
        activity.onQueryTextSubmit(text);
        TextView message = (TextView) activity.findViewById(R.id.txt_message);
        EventServerRule.waitFor(() -> adapter.getCount() != before || message.getVisibility() == View.VISIBLE);
        // The result starts with the message text when it is visible, then adds names joined by ",
        // ". So "Bex" gives "Tom Berg", and "nobody" gives "No results found" with no names.
        StringBuilder names = new StringBuilder(message.getVisibility() == View.VISIBLE ? message.getText() : "");
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(i > 0 ? ", " : "").append(text(row(i), R.id.txt_speaker_name));
        }
        return names.toString();
    }

    @Test
    public void listsSearchesAndOpensASpeaker() throws Exception {
        // The first load is asynchronous, so the test waits for both speakers before reading rows.
        EventServerRule.waitFor(() -> ((ListView) activity.findViewById(R.id.list_speakers)).getAdapter().getCount() == 2);
        View first = row(0);
        // The first row carries the "Featured Speakers" header, while the second row's header is
        // the single letter "B".
        assertEquals("Featured Speakers|Maria Lopez|CEO, Melme Labs", text(first, R.id.txt_list_header) + "|"
                + text(first, R.id.txt_speaker_name) + "|" + text(first, R.id.txt_speaker_info));
        assertEquals("B", text(row(1), R.id.txt_list_header));

        assertEquals("Tom Berg", search("Bex"));
        assertEquals("No results found", search("nobody"));
        // Clearing the query must bring the full two-row list back.
        activity.onQueryTextChange("");
        EventServerRule.waitFor(() -> ((ListView) activity.findViewById(R.id.list_speakers)).getAdapter().getCount() == 2);

        // The click goes to the row's list_item child, which starts the detail activity.
        row(1).findViewById(R.id.list_item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        SpeakerDetailActivity speaker = Robolectric.buildActivity(SpeakerDetailActivity.class, detail).setup().get();
        assertEquals("Tom Berg", ((TextView) speaker.findViewById(R.id.txt_speaker_name)).getText().toString());
        // A MenuBuilder lets the test run the detail screen's menu callbacks by hand. Item 809's
        // title changes only after onPrepareOptionsMenu runs again.
        Menu menu = new MenuBuilder(speaker);
        speaker.onCreateOptionsMenu(menu);
        speaker.onPrepareOptionsMenu(menu);
        assertEquals("Home|Add to My Schedule", menu.getItem(0).getTitle() + "|" + menu.findItem(809).getTitle());
        speaker.onOptionsItemSelected(menu.findItem(809));
        speaker.onPrepareOptionsMenu(menu);
        assertEquals("Home|Remove from My Schedule", menu.getItem(0).getTitle() + "|" + menu.findItem(809).getTitle());
        // Adding from the menu must write a relation row for user 1 and speaker 402, the second
        // listed speaker.
        assertEquals("1,402", TestDatabase.query(false, "SELECT user_id, speaker_id FROM tb_user_speaker_relation"));
    }

    @Test
    public void aSpeakersSessionIsAddedToMyScheduleAndOpens() throws Exception {
        EventServerRule.waitFor(() -> ((ListView) activity.findViewById(R.id.list_speakers)).getAdapter().getCount() == 2);
        row(1).findViewById(R.id.list_item).performClick();
        SpeakerDetailActivity speaker = Robolectric.buildActivity(SpeakerDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        speaker.findViewById(R.id.tab_sessions).performClick();
        ListView sessions = (ListView) speaker.findViewById(R.id.list_sessions);
        // populateItems makes the ListView create its children, so getChildAt can reach the header
        // at 0 and the session at 1.
        shadowOf(sessions).populateItems();
        assertEquals("Sessions|Mobile Apps Panel", text(sessions.getChildAt(0), R.id.txt_list_header) + "|"
                + text(sessions.getChildAt(1), R.id.txt_name));
        sessions.getChildAt(1).findViewById(R.id.check_add_toschedule).performClick();
        // Checking the session must reach the server; the test waits until the table's text
        // contains the pair user 1 and event 102.
        EventServerRule.waitFor(() -> server.get().table("tb_user_event_relation").toString().contains("{\"user_id\":\"1\",\"event_id\":\"102\"}"));
        sessions.getChildAt(1).performClick();
        // Idling runs the work posted by the row click before the session detail row is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Mobile Apps Panel", text(speaker.findViewById(R.id.detail_row), R.id.txt_name));
        // The session shown in the detail row must already be checked as in My Schedule.
        assertTrue(((CheckBox) speaker.findViewById(R.id.check_add_toschedule)).isChecked());
    }

    @Test
    public void aSearchWithNoResultsEndingAfterTheScreenClosesIsDropped() throws Exception {
        // A second screen is built from the same intent, and its controller is kept so the test
        // can drive pause, stop and destroy.
        ActivityController<SpeakersListActivity> screen = Robolectric.buildActivity(SpeakersListActivity.class, activity.getIntent()).setup();
        EventServerRule.waitFor(() -> ((ListView) screen.get().findViewById(R.id.list_speakers)).getAdapter().getCount() == 2);
        ArrayList<Runnable> tasks = new ArrayList<>();
        // Background work of AsyncTasks is collected in the list instead of being run, which holds
        // the search back.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        screen.get().onQueryTextSubmit("nobody");
        screen.pause().stop().destroy();
        // The held search runs only after the screen is destroyed; the test passes if delivering
        // its empty result throws nothing.
        tasks.get(0).run();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aGuestWithoutAUserIdSeesTheSpeakers() throws Exception {
        // An empty user id opens the list as a guest, without a title extra, and both speakers
        // must still load.
        app.setUserId("");
        Intent intent = new Intent(app, SpeakersListActivity.class).putExtra("EXTRA_SPEAKER_TYPE", 1);
        SpeakersListActivity guest = Robolectric.buildActivity(SpeakersListActivity.class, intent).setup().get();
        EventServerRule.waitFor(() -> ((ListView) guest.findViewById(R.id.list_speakers)).getAdapter().getCount() == 2);
    }
}

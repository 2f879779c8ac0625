/*
 * Runs the phone screens for clone schedules (types 3 to 5) and schedule six (type 6) against the
 * fake event server. setUp signs a user in, adds events of each type and syncs once; tests that
 * add events later must sync again. open() launches a screen and waits for its ViewPager adapter.
 * page(), shown() and row() build each tab's list straight from the pager adapter, so rows can be
 * read and clicked without laying out the pager. Tests cover listing by day or month, adding and
 * removing through the row checkbox and the detail menu, the filter dialog, late background loads,
 * start times without seconds, and posting a new topic.
 */
package com.melmebex.scheduleclone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.TestDatabase;
import com.melmebex.utility.TBUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

import static com.melmebex.EventServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clone schedules (types 3 to 5) and schedule six on a phone, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleCloneListActivityTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app.setUserId("1");
        app.setUserToken("token-ann");
        // Each type gets its own event; 108 is a child of 107, and 109 starts half an hour into
        // the first day.
        event("105", "4", "0", "Workshop", "2025-06-10", "09:00:00");
        event("106", "5", "0", "Poster Walk", "2025-06-11", "09:00:00");
        event("107", "6", "0", "Forum", "2025-06-12", "09:00:00");
        event("108", "6", "107", "Forum Session", "2025-06-12", "09:00:00");
        event("109", "3", "0", "Keynote Q&A", "2025-06-10", "09:30:00");
        server.sync();
    }

    /**
     * The trailing pairs add columns or replace base ones, since addProperty overwrites a key; the
     * end time is fixed at 10:30.
     */
    private void event(String id, String type, String parent, String name, String date, String start, String... more) {
        JsonObject row = new JsonObject();
        for (String[] column : new String[][]{{"event_id", id}, {"website_id", "571"}, {"event_type", type}, {"parent_id", parent},
                {"event_name", name}, {"event_date", date}, {"event_start_time", start}, {"event_end_time", "10:30:00"},
                {"is_active", "1"}, {"custom1", ""}, {"month_id", "6"}}) {
            row.addProperty(column[0], column[1]);
        }
        for (int i = 0; i < more.length; i += 2) {
            row.addProperty(more[i], more[i + 1]);
        }
        server.get().put("tb_events", row);
    }

    /** Opens a schedule screen with the extras HomeActivity gives it and waits for its tabs. */
    static <T extends Activity> T open(Intent intent, Class<T> screen) throws Exception {
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Waits only for the pager adapter; the tab lists are read afterwards through page().
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null);
        return activity;
    }

    private <T extends Activity> T open(Class<T> screen, int type) throws Exception {
        return open(new Intent(app, screen).putExtra(Intent.EXTRA_TITLE, "Sessions").putExtra("EXTRA_SCHEDULE_TYPE", type), screen);
    }

    /** A tab's list as the pager builds it. */
    static ListView page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Building the page into a throwaway FrameLayout returns that tab's list directly; the
        // cast assumes every page is a ListView.
        return (ListView) pager.getAdapter().instantiateItem(new FrameLayout(activity), position);
    }

    /** Each tab's title and its rows' names, as "tab: a, b | tab2: c". */
    static String shown(Activity activity) {
        // The tab strip's first child holds one TextView per tab, in tab order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            shown.append(i == 0 ? "" : " | ").append(((TextView) tabs.getChildAt(i)).getText()).append(":");
            ListView list = page(activity, i);
            // A tab with no rows adds just its title and ":".
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                shown.append(row == 0 ? " " : ", ").append(((ScheduleCloneModel) list.getAdapter().getItem(row)).getName());
            }
        }
        return shown.toString();
    }

    /** The row of the named item, as the list shows it (its section header above it). */
    static ViewGroup row(Activity activity, int tab, String name) {
        ListView list = page(activity, tab);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ScheduleCloneModel) list.getAdapter().getItem(i)).getName().equals(name)) {
                // getView wraps each row with its section header, so child 1 is the row itself;
                // passing null builds a fresh, detached view on every call.
                return (ViewGroup) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1);
            }
        }
        // A missing name fails the test here instead of returning null.
        throw new AssertionError(name + " not listed");
    }

    /**
     * Event ids of the server's relation rows in table order, joined by spaces; "" when none
     * remain.
     */
    private String serverSchedule() {
        StringBuilder events = new StringBuilder();
        for (JsonObject row : server.get().table("tb_user_event_relation")) {
            events.append(row.get("event_id").getAsString()).append(' ');
        }
        return events.toString().trim();
    }

    @Test
    public void listsEachTypeByDayAndScheduleSixByMonth() throws Exception {
        // The Staff group makes more of the seeded type 3 sessions visible, grouped into one tab
        // per day.
        TBUtils.addPreferences("user_group", "Staff", app);
        assertEquals("Wednesday, Jun. 11: Networking Lunch | Tuesday, Jun. 10: Mobile Apps Panel, Keynote Q&A, Opening Keynote",
                shown(open(ScheduleCloneListActivity.class, 3)));
        assertEquals("Tuesday, Jun. 10: Workshop", shown(open(ScheduleCloneListActivity.class, 4)));
        assertEquals("Wednesday, Jun. 11: Poster Walk", shown(open(ScheduleCloneListActivity.class, 5)));
        // Schedule six groups by month, and its list shows only top-level events.
        ScheduleSixListActivity six = open(ScheduleSixListActivity.class, 6);
        assertEquals("June: Forum", shown(six));

        row(six, 0, "Forum").performClick();
        Intent items = shadowOf(six).getNextStartedActivity();
        // Tapping a parent starts a new schedule six screen for its children, passing the parent
        // id as an int.
        assertEquals(107, items.getIntExtra("parent_id", 0));
        ScheduleSixListActivity forum = open(items, ScheduleSixListActivity.class);
        assertEquals("June: Forum Session", shown(forum));
        assertEquals("Forum", ((TextView) forum.findViewById(R.id.txt_parent)).getText().toString());
    }

    @Test
    public void theRowAddsAndRemovesMyScheduleOnlineOrQueuedWithTheConflictCheck() throws Exception {
        ScheduleCloneListActivity list = open(ScheduleCloneListActivity.class, 3);
        // Keynote Q&A clashes with a session already in the schedule, so ticking it asks first.
        View qa = row(list, 0, "Keynote Q&A").findViewById(R.id.check_add_toschedule);
        qa.performClick();
        AlertDialog conflict = ShadowAlertDialog.getLatestAlertDialog();
        // Declining leaves the server with 101 only.
        conflict.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("101", serverSchedule());
        // Runs the posted dismissal work before the next click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        qa.performClick();
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Backing out of the dialog declines as well, and the box stays unticked.
        assertFalse(((CheckBox) qa).isChecked());
        qa.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting uploads in the background, so the test waits until the server holds both.
        waitFor(() -> serverSchedule().equals("101 109"));
        assertTrue(((CheckBox) qa).isChecked());

        // Opening Keynote is 101, already ticked, so this click removes it and the server keeps
        // only 109.
        row(list, 0, "Opening Keynote").findViewById(R.id.check_add_toschedule).performClick();
        waitFor(() -> serverSchedule().equals("109"));

        app.setUserToken("expired");
        row(list, 0, "Mobile Apps Panel").findViewById(R.id.check_add_toschedule).performClick();
        // The server refuses the expired token; the add waits in the queue with the insert flag.
        waitFor(() -> TestDatabase.query(true, "SELECT event_id, flag FROM tb_user_event_relation").equals("102,insert"));
        // Locally the add is stored at once, next to 109, and 101 is gone.
        assertEquals("102;109", TestDatabase.query(false, "SELECT event_id FROM tb_user_event_relation ORDER BY event_id"));
    }

    @Test
    public void aSessionOpensInItsDetailWhoseMenuAddsAndRemovesIt() throws Exception {
        ScheduleCloneListActivity list = open(ScheduleCloneListActivity.class, 3);
        row(list, 0, "Mobile Apps Panel").performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        // The detail screen is built from the intent the list started.
        ScheduleCloneDetailActivity screen = Robolectric.buildActivity(ScheduleCloneDetailActivity.class, detail).setup().get();
        assertEquals("Detail", screen.getTitle().toString());
        assertEquals("How events go mobile.", ((TextView) screen.findViewById(R.id.txt_detail_description)).getText().toString());

        // The test builds the menu itself and calls the menu callbacks directly.
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(new RoboMenuItem(screen.addToScheduleMenuId));
        waitFor(() -> serverSchedule().equals("101 102"));
        // The item's title is reset only after the main looper runs the posted result, so it idles
        // before preparing the menu again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.onPrepareOptionsMenu(menu);
        assertEquals("Remove from My Schedule", menu.findItem(screen.addToScheduleMenuId).getTitle().toString());
        assertEquals("Home", menu.findItem(screen.homeMenuId).getTitle().toString());

        // Selecting the same item again removes the session.
        screen.onOptionsItemSelected(new RoboMenuItem(screen.addToScheduleMenuId));
        waitFor(() -> serverSchedule().equals("101"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.onPrepareOptionsMenu(menu);
        assertEquals("Add to My Schedule", menu.findItem(screen.addToScheduleMenuId).getTitle().toString());
    }

    private void check(ScheduleFilterDialog dialog, int tab, String value) throws Exception {
        // Each tab's value list loads in the background and may not have a view yet.
        waitFor(() -> dialog.filterModels.get(tab).getListView() != null && dialog.filterModels.get(tab).getListView().getAdapter() != null);
        ListView list = dialog.filterModels.get(tab).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FilterItem) list.getAdapter().getItem(i)).getName().equals(value)) {
                ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1).performClick();
            }
        }
    }

    private ScheduleFilterDialog filter(ScheduleSixListActivity screen) {
        // Only the title is set, the id stays 0; the test expects the screen to show the dialog
        // under the tag "filter".
        RoboMenuItem item = new RoboMenuItem(0);
        item.setTitle("Filter");
        screen.onOptionsItemSelected(item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (ScheduleFilterDialog) screen.getSupportFragmentManager().findFragmentByTag("filter");
    }

    /**
     * choice[i] names the value to toggle on tab i, and null skips that tab; button is the
     * dialog's select or cancel id.
     */
    private String filtered(ScheduleSixListActivity screen, int button, String... choice) throws Exception {
        ScheduleFilterDialog dialog = filter(screen);
        ViewGroup tabs = (ViewGroup) dialog.tabStrip.getChildAt(0);
        // The third tab must be Level for the choices to line up with track, group and level.
        assertEquals("Level", ((TextView) tabs.getChildAt(2)).getText().toString());
        for (int i = 0; i < choice.length; i++) {
            if (choice[i] != null) {
                check(dialog, i, choice[i]);
            }
        }
        ViewPager pager = screen.findViewById(R.id.pager);
        // Clearing the adapter lets the wait below notice the reload the button starts, not the
        // old adapter.
        pager.setAdapter(null);
        dialog.rootView.findViewById(button).performClick();
        waitFor(() -> pager.getAdapter() != null);
        return shown(screen);
    }

    /** Each choice toggles the value on its tab (track, group, level); the dialog keeps the last choice checked. */
    @Test
    public void filtersByTrackGroupAndLevel() throws Exception {
        ScheduleCloneListActivity screen = open(ScheduleCloneListActivity.class, 3);
        assertEquals("Tuesday, Jun. 10: Mobile Apps Panel", filtered(screen, R.id.btn_dialog_select, "Technology"));
        // Technology is toggled off again and Plenary on, leaving Opening Keynote; in the next
        // call Plenary goes off and Advanced on, leaving Mobile Apps Panel.
        assertEquals("Tuesday, Jun. 10: Opening Keynote", filtered(screen, R.id.btn_dialog_select, "Technology", "Plenary"));
        assertEquals("Tuesday, Jun. 10: Mobile Apps Panel", filtered(screen, R.id.btn_dialog_select, null, "Plenary", "Advanced"));
        // Cancel without choices lists all three sessions again.
        assertEquals("Tuesday, Jun. 10: Mobile Apps Panel, Keynote Q&A, Opening Keynote", filtered(screen, R.id.btn_dialog_cancel));
    }

    /** Select and Cancel before the tabs' lists have loaded (sticky and plain pages), and lists that load after the dialog has gone. */
    @Test
    public void theFilterClosesBeforeItsListsLoad() throws Exception {
        ScheduleCloneListActivity screen = open(ScheduleCloneListActivity.class, 3);
        PausedExecutorService loads = new PausedExecutorService();
        // Holds the AsyncTask work in a paused executor, so every dialog below closes before its
        // lists load.
        ShadowPausedAsyncTask.overrideExecutor(loads);
        // Each filter() call opens a new dialog; this one closes with Select, the next with
        // Cancel.
        filter(screen).rootView.findViewById(R.id.btn_dialog_select).performClick();
        filter(screen).rootView.findViewById(R.id.btn_dialog_cancel).performClick();
        ScheduleFilterDialog plain = new ScheduleFilterDialog();
        // Three empty strings give this dialog no choice on any tab.
        plain.setSelectedFilters(new ArrayList<>(Arrays.asList("", "", "")));
        plain.show(screen.getSupportFragmentManager(), "plain");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        plain.rootView.findViewById(R.id.btn_dialog_cancel).performClick();
        // Runs the held loads only now, after all three dialogs have closed.
        loads.runAll();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The plain dialog must be gone from the fragment manager after its late loads ran.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("plain"));
    }

    /** A topic whose start time is given without seconds is listed like the others. */
    @Test
    public void aTopicTimedWithoutSecondsIsListed() throws Exception {
        // Start time "10:00" has no seconds; the extra pair adds a website_user_id column.
        event("110", "5", "0", "Meetup", "2025-06-11", "10:00", "website_user_id", "2");
        // setUp synced already, so the new row needs another sync to reach the app.
        server.sync();
        ViewGroup meetup = row(open(ScheduleCloneListActivity.class, 5), 0, "Meetup");
        assertEquals("Meetup", ((TextView) meetup.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void aNewTopicShowsAfterTheReload() throws Exception {
        ActivityController<ScheduleCloneListActivity> controller = Robolectric.buildActivity(ScheduleCloneListActivity.class,
                new Intent(app, ScheduleCloneListActivity.class).putExtra("EXTRA_SCHEDULE_TYPE", 3)).setup();
        ScheduleCloneListActivity list = controller.get();
        list.findViewById(R.id.btn_new_topic).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The new topic form receives the list's type as schedule_event_type.
        assertEquals(3, intent.getIntExtra("schedule_event_type", 0));
        PostNewTopicActivity form = Robolectric.buildActivity(PostNewTopicActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.topic_title)).setText("Lunch meetup");
        ((EditText) form.findViewById(R.id.topic_description)).setText("Who joins?");
        form.onOptionsItemSelected(new RoboMenuItem(form.saveMenuId));
        // The form finishes only after its post is done.
        waitFor(form::isFinishing);

        ViewPager pager = list.findViewById(R.id.pager);
        pager.setAdapter(null);
        // Pausing and resuming reloads the lists, which rebuilds the adapter cleared just before.
        controller.pause().resume();
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("Lunch meetup", ((ScheduleCloneModel) page(list, 0).getAdapter().getItem(0)).getName());
        // The new topic is first in the tab, with its new-topic mark shown.
        assertEquals(View.VISIBLE, row(list, 0, "Lunch meetup").findViewById(R.id.new_topic).getVisibility());

        // A form left while its post runs: the reply comes after the form has gone.
        ActivityController<PostNewTopicActivity> left = Robolectric.buildActivity(PostNewTopicActivity.class, intent).setup();
        ((EditText) left.get().findViewById(R.id.topic_title)).setText("Tea");
        ((EditText) left.get().findViewById(R.id.topic_description)).setText("At four");
        left.get().onOptionsItemSelected(new RoboMenuItem(left.get().saveMenuId));
        // The form is destroyed right after saving, so its post answers after it has gone.
        left.pause().stop().destroy();
        EventServerRule.Answer<ArrayList<String>> after = new EventServerRule.Answer<>();
        new ScheduleServiceImpl(app, after, 2).execute("3");
        // Waits on a further service call for type 3, keeping the test running while the destroyed
        // form's post answers.
        after.await();
    }
}

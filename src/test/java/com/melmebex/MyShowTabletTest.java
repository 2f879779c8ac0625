/*
 * Robolectric tests of the My Show screens on a landscape tablet configuration, where HomeActivity
 * keeps two fragment panes, found by the tags MAIN_FRAGMENT and DETAIL_FRAGMENT. The @Before
 * method signs a user in and edits the fake event server's tables before the app first starts.
 * Each test opens My Show through the HomeActivityTest helpers, then taps or long-presses rows and
 * checks which fragment lands in which pane. The helpers idle the main looper after each gesture,
 * so fragment transactions posted by the click have run before the assertions read the panes.
 */
package com.melmebex;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.exhibitor.ExhibitorDetailContainer;
import com.melmebex.myshow.MyShowListFragment;
import com.melmebex.myshow.MyShowMyBoothListFragment;
import com.melmebex.surveys.ScheduleSurveyContainerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Show on a tablet: HomeActivity.navigateFragmentTo opens a list in the main pane and a row's detail beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
public class MyShowTabletTest {

    /**
     * Supplies the fake event server whose tables the setup and the tests edit before the app
     * starts.
     */
    @Rule
    public EventServerRule server = new EventServerRule();

    @Before
    public void signedIn() {
        // Drops any cached database connection, so the app opens a fresh database that holds this
        // test's server data.
        DatabaseHandler.clearDatabaseInstence();
        TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
        app.setUserId("1");
        app.setUserToken("token-ann");
        JsonObject booth = new JsonObject();
        booth.addProperty("exhibitor_id", "302");
        booth.addProperty("user_id", "1");
        // Relates the signed-in user to exhibitor 302, which gives the My Booth list the row that
        // the second test opens.
        server.get().put("tb_user_exhibitor_relation", booth);
    }

    @After
    public void finishBackgroundWork() throws Exception {
        HomeActivityTest.finishTasks();
    }

    /**
     * Looks up the fragment committed under a pane's tag, and returns null if there is none.
     */
    private static Fragment pane(HomeActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps a row of the main pane's list. */
    private static void tap(HomeActivity home, int position) {
        ListView list = (ListView) pane(home, HomeActivity.MAIN_FRAGMENT).getView().findViewById(R.id.list);
        // With a null view, the click passes position as both the position and the id to the
        // list's item click listener.
        list.performItemClick(null, position, position);
        // Runs the fragment transaction that the click posted to the main looper.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Long-presses a row of the main pane's list and rates its session. */
    private static void rateIt(HomeActivity home, int position) {
        ListView list = (ListView) pane(home, HomeActivity.MAIN_FRAGMENT).getView().findViewById(R.id.list);
        // Builds the row views so that getChildAt can return the row at position; the list is not
        // laid out, so without this it has no children.
        shadowOf(list).populateItems();
        list.getChildAt(position).performLongClick();
        // Picks the first entry of the dialog that the long press opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aSessionsSurveyTabsOrSurveyPageOpenInTheDetailPane() throws Exception {
        // Copies the second event row so that the fixture's own object is not edited, then puts
        // the copy back with a survey address.
        JsonObject panel = server.get().table("tb_events").get(1).deepCopy();
        panel.addProperty("survey_url", "http://127.0.0.1/survey/102");
        server.get().put("tb_events", panel);
        JsonObject mine = new JsonObject();
        mine.addProperty("event_id", "102");
        mine.addProperty("user_id", "1");
        // Relates event 102 to the user, so it appears among the user's own sessions in My Show.
        server.get().put("tb_user_event_relation", mine);
        HomeActivity home = HomeActivityTest.firstStart();
        HomeActivityTest.tap(home, "My Show");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Opens the row at position 1 of the My Show list in the main pane; the long presses below
        // act on that list.
        tap(home, 1);

        // Long-pressing row 0 must put the survey container in the detail pane; its tab strip's
        // second tab carries the speakers title.
        rateIt(home, 0);
        assertTrue(pane(home, HomeActivity.DETAIL_FRAGMENT) instanceof ScheduleSurveyContainerFragment);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("About the speakers", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Long-pressing row 1 instead shows a WebView in the detail pane, and its last loaded
        // address must be the survey address set above.
        rateIt(home, 1);
        assertEquals("http://127.0.0.1/survey/102", shadowOf((WebView) pane(home, HomeActivity.DETAIL_FRAGMENT).getView()).getLastLoadedUrl());
    }

    @Test
    public void myShowListsOpenInTheMainPaneAndTheirRowsInTheDetailPane() throws Exception {
        HomeActivity home = HomeActivityTest.firstStart();
        HomeActivityTest.tap(home, "My Show");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(pane(home, HomeActivity.MAIN_FRAGMENT) instanceof MyShowListFragment);

        // Row 6 of the My Show list replaces the main pane with the My Booth list, rather than
        // filling the detail pane.
        tap(home, 6);
        assertTrue(pane(home, HomeActivity.MAIN_FRAGMENT) instanceof MyShowMyBoothListFragment);
        // The booth row from setup, for exhibitor 302, opens its exhibitor detail beside the list,
        // and the detail shows the exhibitor's name.
        tap(home, 0);
        assertTrue(pane(home, HomeActivity.DETAIL_FRAGMENT) instanceof ExhibitorDetailContainer);
        assertEquals("Bex Apps", ((TextView) pane(home, HomeActivity.DETAIL_FRAGMENT).getView().findViewById(R.id.txt_name)).getText().toString());
    }
}

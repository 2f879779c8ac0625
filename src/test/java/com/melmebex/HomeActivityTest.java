/*
 * Drives the phone home screen through Robolectric against the rule's event server and checks what
 * each action starts, stores or shows. Most tests follow one pattern. firstStart launches
 * HomeActivity and waits for the terms dialog, and tap clicks a tile by its title. started then
 * pulls the matching intent from those the home screen recorded, and open builds that intent into
 * the next screen. The app keeps state in the application object, preferences and the database
 * handler, so each test clears the handler first and drains background tasks last. Expected titles
 * and texts are read from the server's tables.
 */
package com.melmebex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmebex.about.AboutActivity;
import com.melmebex.about.InfoAboutDetailActivity;
import com.melmebex.alert.AlertsActivity;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.common.ui.TBSendAlertWebViewActivity;
import com.melmebex.customViews.BadgeView;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.TestDatabase;
import com.melmebex.faqs.FAQListActivity;
import com.melmebex.globalsearch.GlobalSearchActivity;
import com.melmebex.login.LoginActivity;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.network.SyncAsyncTask;
import com.melmebex.photogallary.PhotoGridActivity;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.showdaily.ShowdailyListActivity;
import com.melmebex.slider.SliderActivity;
import com.melmebex.sponsor.SponsorListActivity;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBUtils;
import com.melmebex.venues.VenuesListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's jobs on a phone, as the app starts it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    /**
     * Tests read and set the session and preferences directly on this object, which outlives any
     * one activity.
     */
    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() {
        // Runs before each test; the static database handler would otherwise carry over into the
        // next test's application.
        DatabaseHandler.clearDatabaseInstence();
    }

    @After
    public void finishBackgroundWork() throws Exception {
        finishTasks();
    }

    /**
     * Lets the test's queued background tasks and their callbacks finish within the test: a task
     * left running would reach the next test's application through the singletons.
     */
    public static void finishTasks() throws Exception {
        // Each round drains one level: a callback that queues another task has that task drained
        // in the next round, up to three levels deep.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The serial executor runs tasks in order, so this marker counts down only after every
            // task queued before it has run.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // The await's result is ignored: after 30 seconds the round goes on, so a stuck task
            // cannot hang teardown.
            done.await(30, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Launches the home screen and waits for its first sync and artwork download (the terms prompt follows them). */
    public static HomeActivity firstStart() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The terms dialog lives in the platform fragment manager, not the support one; waitFor
        // fails with an AssertionError after 30 seconds.
        EventServerRule.waitFor(() -> home.getFragmentManager().findFragmentByTag("terms_dialog") != null);
        return home;
    }

    /** The configured modules that are not switched off: the tiles the home screen must show. */
    static int activeModules(JsonObject config) {
        int count = 0;
        for (JsonElement module : config.getAsJsonArray("modules")) {
            // A module counts when is_active is nonzero; Gson reads "1" strings as numbers too, so
            // is_active values 1, 0 and 1 give 2.
            count += module.getAsJsonObject().get("is_active").getAsInt() != 0 ? 1 : 0;
        }
        return count;
    }

    static GridView tiles(HomeActivity home) {
        // Phones use single_panel and tablets the drawer's menu_frame; the fragment's root view is
        // the tile grid in both.
        return (GridView) home.getSupportFragmentManager().findFragmentById(
                home.findViewById(R.id.single_panel) != null ? R.id.single_panel : R.id.menu_frame).getView();
    }

    static void tap(HomeActivity home, String title) {
        GridView grid = tiles(home);
        // Every tile with this title is clicked, not just the first; a missing title clicks
        // nothing and leaves later lookups to fail.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((AppModuleInfo) grid.getAdapter().getItem(i)).getIcon_name().equals(title)) {
                grid.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the next screen of the type that the home screen started, as the system would. */
    static <T extends Activity> T open(HomeActivity home, Class<T> type) {
        // started consumes the recorded intents up to the match, so an earlier intent of another
        // type is gone afterwards.
        T screen = Robolectric.buildActivity(type, started(home, type)).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    static String details(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txt_details)).getText().toString();
    }

    static void click(int button) {
        // Targets the most recent dialog only; idling afterwards runs whatever its button listener
        // posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static Intent started(Activity home, Class<?> type) {
        Intent intent;
        // Each call removes intents from the recorded queue, skipping non-matching ones; it
        // returns null once the queue is empty. A second lookup for the same type therefore needs
        // a new start.
        while ((intent = shadowOf(home).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void firstStartSyncsShowsTheTilesAndSetsTheUpdateCheck() throws Exception {
        // Taken before the start so the alarm's trigger time is bounded on both sides.
        long now = System.currentTimeMillis();
        HomeActivity home = firstStart();

        assertTrue(TBUtils.getPreferences("is_synced", false, app));
        GridView grid = tiles(home);
        assertEquals(activeModules(server.serverConfig(null)), grid.getAdapter().getCount());
        assertEquals("Sessions", ((AppModuleInfo) grid.getAdapter().getItem(0)).getIcon_name());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long firstCheck = shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs();
        // The first check is set 30 seconds after scheduling. If the start began at t, the trigger
        // must lie between t+30000 and now+30000.
        assertTrue(firstCheck >= now + 30000 && firstCheck <= System.currentTimeMillis() + 30000);
        // The update check repeats every ten minutes: 10 × 60000 = 600000 ms.
        assertEquals(10 * 60000, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void firstRunPromptsTermsSliderAndPermissions() throws Exception {
        JsonObject change = new JsonObject();
        change.add("OpeningSliders", JsonParser.parseString("{\"is_active\":\"1\"}"));
        // Written to the server before the first start, so the first sync already carries an
        // active OpeningSliders entry.
        server.serverConfig(change);

        HomeActivity home = firstStart();
        // A further 300 ms lets the delayed slider start and permission request run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertTrue(started(home, SliderActivity.class) != null);
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The counter stays at its -1 default until the terms are accepted, and the positive
        // button sets it to 1.
        assertEquals(-1, (int) TBUtils.getPreferences("STR_TERMS_OF_USE_COUNTER", -1, app));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, (int) TBUtils.getPreferences("STR_TERMS_OF_USE_COUNTER", -1, app));
    }

    @Test
    public void passcodeTileOpensOnlyWithItsPasscode() throws Exception {
        HomeActivity home = firstStart();

        tap(home, "Photos");
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("WRONG");
        click(AlertDialog.BUTTON_POSITIVE);
        // A wrong passcode dismisses the dialog without starting the gallery.
        assertNull(started(home, PhotoGridActivity.class));

        tap(home, "Photos");
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("PHOTO1");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Photos", started(home, PhotoGridActivity.class).getStringExtra(Intent.EXTRA_TITLE));
        // The third tap starts the gallery with no dialog click, so the accepted passcode is
        // remembered.
        tap(home, "Photos");
        assertEquals("Photos", started(home, PhotoGridActivity.class).getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void loginGateLogsInThroughTheServerThenOpensTheModule() throws Exception {
        HomeActivity home = firstStart();
        // With this group stored, the Attendees tap below shows a prompt instead of the list.
        TBUtils.addPreferences("user_group", "NoLogin", app);

        tap(home, "Attendees");
        assertNull(started(home, AttendeeListActivity.class));
        click(AlertDialog.BUTTON_POSITIVE);
        Intent toLogin = started(home, LoginActivity.class);
        assertEquals(LoginActivity.LoginView.Login, toLogin.getSerializableExtra("login_view"));
        // Choosing to log in leaves the home screen for the login screen.
        assertTrue(home.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.edittext_email)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.edittext_password)).setText("wrong");
        login.findViewById(R.id.button_login).performClick();
        // A wrong password only shows a toast; the wait polls the latest toast text until the
        // server's answer arrives.
        EventServerRule.waitFor(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.edittext_password)).setText("secret1");
        login.findViewById(R.id.button_login).performClick();
        // A successful login finishes the login screen, starts the home screen and stores the
        // token, ids, group and email checked below.
        EventServerRule.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("token-ann", app.getUserToken());
        assertEquals("1", app.getUserId_2());
        assertEquals("201", app.getAttendeeId());
        assertEquals("Staff", TBUtils.getPreferences("user_group", "", app));
        assertEquals("ann@example.com", TBUtils.getPreferences("KEY_USER_EMAIL", "", app));

        // A fresh home screen after login opens the gated tile straight away.
        home = firstStart();
        tap(home, "Attendees");
        assertEquals("Attendees", started(home, AttendeeListActivity.class).getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void configurationChangeRedrawsTheTiles() throws Exception {
        firstStart();
        JsonObject change = new JsonObject();
        // Copies the modules, drops the first (Sessions) and writes the rest back, so the next
        // start's sync sees a changed configuration.
        change.add("modules", server.serverConfig(null).getAsJsonArray("modules").deepCopy());
        change.getAsJsonArray("modules").remove(0);
        server.serverConfig(change);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The new start redraws the tiles once the changed count arrives, then Speakers leads and
        // a Settings updated dialog is shown.
        EventServerRule.waitFor(() -> tiles(home).getAdapter().getCount() == activeModules(change));
        assertEquals("Speakers", ((AppModuleInfo) tiles(home).getAdapter().getItem(0)).getIcon_name());
        assertEquals("Settings updated", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void aDifferentVersionOnTheServerIsOffered() throws Exception {
        firstStart();
        // Lowering the installed versionName makes it differ from the server's, which the next
        // start is expected to offer as a new version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EventServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "New Version Available".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        click(AlertDialog.BUTTON_POSITIVE);
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link is the server URL plus a redirect carrying the event's website id,
        // 571, the same id the parent event uses below.
        assertEquals(app.getString(R.string.server_url) + "redirect?id=571", download.getDataString());
    }

    @Test
    public void pushBroadcastsShowTheBadgesAndASyncRuns() throws Exception {
        HomeActivity home = firstStart();
        View alertIcon = home.findViewById(R.id.img_btn_alert);
        // Each badge is the second child of its icon's parent view.
        BadgeView alertBadge = (BadgeView) ((ViewGroup) alertIcon.getParent()).getChildAt(1);
        BadgeView syncBadge = (BadgeView) ((ViewGroup) home.findViewById(R.id.img_btn_sync).getParent()).getChildAt(1);
        assertEquals(View.GONE, alertBadge.getVisibility());

        // The broadcast reads the count from global preferences, so it is stored first; the badge
        // then shows 3.
        TBUtils.addGlobalPreferences("KEY_ALERT_COUNT", 3, app);
        TBPushnotificationUtilities.displayMessage(app, TBPushnotificationUtilities.BroadcastMessage.ALERT);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, alertBadge.getVisibility());
        assertEquals("3", alertBadge.getText().toString());

        // With the window focused, the sync broadcast must mark the sync dialog as shown and run a
        // sync that clears KEY_SYNC_REQUIRE and hides the badge.
        home.onWindowFocusChanged(true);
        TBUtils.addPreferences("KEY_SYNC_REQUIRE", true, app);
        TBPushnotificationUtilities.displayMessage(app, TBPushnotificationUtilities.BroadcastMessage.SYNC);
        ShadowLooper.idleMainLooper();
        assertTrue(TBUtils.getPreferences("isSyncDialogShownOnce", false, app));
        EventServerRule.waitFor(() -> !TBUtils.getPreferences("KEY_SYNC_REQUIRE", true, app));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, syncBadge.getVisibility());
    }

    @Test
    public void notificationsOpenTheirContent() throws Exception {
        HomeActivity home = firstStart();

        // A notification's module_name picks the screen, and its id extra is passed through
        // unchanged.
        home.onNewIntent(new Intent().putExtra("module_name", HomeIconFragment.Module.ALERTS).putExtra("alert_id", "7"));
        Intent alerts = started(home, AlertsActivity.class);
        assertEquals("Alerts", alerts.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("7", alerts.getStringExtra("alert_id"));

        // A schedule notification opens the Sessions list with the same schedule type, 3, that the
        // tablet test expects from the tile.
        home.onNewIntent(new Intent().putExtra("module_name", HomeIconFragment.Module.SCHEDULECLONE).putExtra("EVENT_ID_NOTIFICATION", "101"));
        Intent schedule = started(home, ScheduleCloneListActivity.class);
        assertEquals(3, schedule.getIntExtra("EXTRA_SCHEDULE_TYPE", 0));
        assertEquals("Sessions", schedule.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheLogin() throws Exception {
        // A session set before the start lets logout be confirmed and then checked as cleared: an
        // empty token, is_synced false and the login screen started.
        app.setUserToken("token-ann");
        app.setUserId("1");
        HomeActivity home = firstStart();

        home.logOut();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.LoginView.Login, started(home, LoginActivity.class).getSerializableExtra("login_view"));
        assertEquals("", app.getUserToken());
        assertFalse(TBUtils.getPreferences("is_synced", true, app));
        assertTrue(home.isFinishing());
    }

    /** From the home screen's Events tile, chooses child event 572 (the first time with its access code); returns the events list once it has handed on. */
    private EventsListActivity chooseTheChild(HomeActivity home, boolean firstTime) throws Exception {
        // Events offers two entries; row 0 is the child event 572.
        tap(home, "Events");
        EventsListActivity events = Robolectric.buildActivity(EventsListActivity.class, started(home, EventsListActivity.class)).setup().get();
        ListView list = events.findViewById(R.id.list);
        EventServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // The access code dialog appears only on the first entry; later entries go straight on.
        if (firstTime) {
            AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(code).getView()).setText("EXPO");
            code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The events list finishes once it hands on, either to the child's home screen or to the
        // login screen.
        EventServerRule.waitFor(events::isFinishing);
        return events;
    }

    private HomeActivity backToTheParent(HomeActivity child) throws Exception {
        // The back button is visible only inside a child event; pressing it restores website 571
        // and restarts the home screen.
        View back = child.findViewById(R.id.img_btn_parent_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("571", app.getmWebsiteId());
        assertTrue(started(child, HomeActivity.class) != null);
        assertTrue(child.isFinishing());
        return openedHome();
    }

    /**
     * Sets the session directly, without the login screen; entering a child may clear it, so the
     * test calls this again before the child opens.
     */
    private void logIn() {
        app.setUserId("1");
        app.setUserToken("token-ann");
    }

    /** A new home screen, once its event is synced and its tiles are shown. */
    private HomeActivity openedHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both the sync flag and the tile adapter are needed before the screen is usable;
        // finishTasks then drains the sync's follow-up tasks.
        EventServerRule.waitFor(() -> TBUtils.getPreferences("is_synced", false, app) && tiles(home).getAdapter() != null);
        finishTasks();
        return home;
    }

    @Test
    public void aChildEventGoesBackToItsParentAndEachKeepsItsTilesAndRows() throws Exception {
        // Adds a session for website 572 to the server. Only event 901 belongs to the child, and
        // 101 is the parent's Opening Keynote.
        JsonObject childSession = JsonParser.parseString("{\"event_id\":\"901\",\"website_id\":\"572\",\"parent_id\":\"0\",\"event_type\":\"1\",\"is_active\":\"1\",\"event_name\":\"Expo Walk\"}").getAsJsonObject();
        server.get().put("tb_events", childSession);
        logIn();
        HomeActivity home = firstStart();
        finishTasks();
        int parentTiles = activeModules(server.serverConfig(null));
        // Each assertion on this query expects one event name, so it shows whose sessions are in
        // the local database at that moment, or "" when neither is.
        String sessions = "SELECT event_name FROM tb_events WHERE event_id IN (101, 901)";

        chooseTheChild(home, true);
        logIn();
        HomeActivity child = openedHome();
        // The child event shows a single active tile.
        assertEquals(1, tiles(child).getAdapter().getCount());
        assertEquals("Expo Walk", TestDatabase.query(false, sessions));

        HomeActivity parent = backToTheParent(child);
        assertEquals(parentTiles, tiles(parent).getAdapter().getCount());
        assertEquals("Opening Keynote", TestDatabase.query(false, sessions));
        // the same parent login enters the child straight away, with its data and login kept
        assertTrue(started(chooseTheChild(parent, false), HomeActivity.class) != null);
        assertEquals("token-ann", app.getUserToken());
        assertEquals("Expo Walk", TestDatabase.query(false, sessions));
        child = openedHome();
        assertEquals(1, tiles(child).getAdapter().getCount());

        // another login at the parent resets the child and asks for its login again
        parent = backToTheParent(child);
        // A different token at the parent makes the child entry clear the session and the child's
        // sessions and ask for a login.
        app.setUserToken("token-bob");
        assertTrue(started(chooseTheChild(parent, false), LoginActivity.class) != null);
        assertEquals("", app.getUserToken());
        assertEquals("", TestDatabase.query(false, sessions));
    }

    @Test
    public void searchButtonOpensTheGlobalSearch() throws Exception {
        HomeActivity home = firstStart();
        home.findViewById(R.id.img_btn_gloabalsearch).performClick();
        assertTrue(started(home, GlobalSearchActivity.class) != null);
    }

    @Test
    public void homeArtworkIsDownloadedAndShown() throws Exception {
        HomeActivity home = firstStart();
        EventServerRule.waitFor(() -> home.findViewById(R.id.custom_background).getBackground() instanceof BitmapDrawable);
        // The download is saved as home_background.png under the app's directory path.
        assertTrue(new java.io.File(app.getDirectoryPath() + "home_background.png").exists());
    }

    @Test
    public void listTilesShowTheirRowsAndARowOpensItsDetail() throws Exception {
        HomeActivity home = firstStart();
        // Stored before the loop; every tile below must start its list without a dialog, because
        // open needs a started intent.
        TBUtils.addPreferences("PASSCODE", "DAILY1", app);
        // Each row lists the tile title, its list screen, the first row's name and that row's
        // detail text, whose lines are joined by newlines.
        Object[][] tiles = {{"FAQ", FAQListActivity.class, "Where do I park?", "In the Lake Street garage, level 2 and up."},
                {"Venues", VenuesListActivity.class, "Lakeside Hotel", "1 Lake St\n312-555-0100\nThe summit's hotel."},
                {"Sponsors", SponsorListActivity.class, "Lakeview Bank", "Gold\nBanking for the region.\nhttp://bank.example"},
                {"Show Daily", ShowdailyListActivity.class, "Day one by the lake", "Record crowds at the opening keynote."}};
        for (Object[] tile : tiles) {
            tap(home, (String) tile[0]);
            Activity list = open(home, ((Class<?>) tile[1]).asSubclass(Activity.class));
            // The list screen's content holds the ListView as its first child, and its adapter
            // arrives after the rows load.
            ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
            EventServerRule.waitFor(() -> rows.getAdapter() != null);
            // A row view is built from the adapter and clicked directly; on a phone the detail
            // text then appears in the same list activity.
            View row = rows.getAdapter().getView(0, null, rows);
            assertEquals(tile[2], ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
            row.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(tile[3], details(list));
        }
    }

    @Test
    public void aboutTileInfoButtonAndPoweredByShowTheAboutText() throws Exception {
        HomeActivity home = firstStart();
        tap(home, "About");
        // The tile, the info button and the powered-by link must all show the same About text.
        assertEquals("About the summit", details(open(home, AboutActivity.class)));
        home.findViewById(R.id.info_tb).performClick();
        assertEquals("About the summit", details(open(home, InfoAboutDetailActivity.class)));
        home.findViewById(R.id.powered_by_tb).performClick();
        assertEquals("About the summit", details(open(home, InfoAboutDetailActivity.class)));
    }

    @Test
    public void sendAlertTileShowsTheServersAlertPage() throws Exception {
        // Set before the start so the send-alert page URL carries the user token as its query.
        app.setUserToken("token-ann");
        HomeActivity home = firstStart();
        tap(home, "Send Alert");
        Activity alert = open(home, TBSendAlertWebViewActivity.class);
        // The activity's WebView is the first child of its content view; the shadow records the
        // last URL it loaded.
        String url = shadowOf((WebView) ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        assertEquals(app.getString(R.string.server_url) + "send_alert?user_token=token-ann", url);
        // Fetches the same URL from the event server and checks the page names the event's alerts.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("Alerts of MelmeBex Summit"));
        }
    }
}

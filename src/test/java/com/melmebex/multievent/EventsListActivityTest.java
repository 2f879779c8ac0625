/*
 * Robolectric tests of the event list that multi-event apps show, run against the fake server.
 * Each test signs in with token-ann and syncs. The global application_type preference picks the
 * mode: 2 lists the child events at once, and 3 first asks for a passcode on a flipper page.
 * open() starts the screen as the phone's home screen does, tap() clicks a row and runs the main
 * looper, and enter() fills the latest dialog's text field and presses OK. The tests check access
 * codes, the admin code for events not yet live, passcode filtering, single sign-on and the switch
 * to a chosen event.
 */
package com.melmebex.multievent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.melmebex.EventServerRule;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.db.handler.TestDatabase;
import com.melmebex.login.LoginActivity;
import com.melmebex.utility.TBUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event list as the home screen opens it on a phone (can_back), against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class EventsListActivityTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    private EventsListActivity activity;
    private ListView list;

    @Before
    public void signIn() throws Exception {
        app.setUserToken("token-ann");
        server.sync();
    }

    /** Opens the list as the home screen does on a phone; waits for count events unless count is 0. */
    private void open(int count) throws Exception {
        // The can_back extra matches how a phone opens this screen, and the back test relies on it
        // to return to HomeActivity.
        Intent intent = new Intent(app, EventsListActivity.class).putExtra(Intent.EXTRA_TITLE, "Events").putExtra("can_back", true);
        activity = Robolectric.buildActivity(EventsListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.list);
        // A count of 0 skips the wait, for passcode mode, where nothing is listed until a passcode
        // is accepted.
        if (count > 0) {
            EventServerRule.waitFor(() -> list.getAdapter().getCount() == count);
        }
    }

    private void tap(int position) {
        // Clicks with a null view and an id equal to the position. Idling the looper lets the
        // dialog or screen change that the click posts take effect before the test looks.
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Enters a code in the latest dialog and presses OK. */
    private void enter(String code) {
        // The latest dialog's custom view must be an EditText, or the cast fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void multiEventAppSyncsThenListsTheChildEvents() throws Exception {
        TBUtils.addGlobalPreferences("application_type", 2, app);
        open(2);
        assertEquals("MelmeBex Expo", ((TBWebsiteModel) list.getAdapter().getItem(0)).getEvent_name());
        // The powered-by link is tapped only after the sync has finished.
        EventServerRule.waitFor(() -> TBUtils.getPreferences("is_synced", false, app));
        activity.findViewById(R.id.powered_by_tb).performClick();
        assertEquals("http://www.eventsite.example", shadowOf(activity).getNextStartedActivity().getDataString());
        // With can_back set, pressing back starts HomeActivity instead of leaving the app.
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void titleBarHasTheColoursOfTheOtherScreens() throws Exception {
        open(2);
        // Reads colorPrimary from TBAppTheme, with 0 as the fallback, and compares it with the
        // toolbar's solid background colour.
        TypedArray others = app.obtainStyledAttributes(R.style.TBAppTheme, new int[]{androidx.appcompat.R.attr.colorPrimary});
        assertEquals(others.getColor(0, 0), ((ColorDrawable) activity.findViewById(R.id.tb_toolbar).getBackground()).getColor());
    }

    @Test
    public void passcodeOpensItsEventsOnly() throws Exception {
        TBUtils.addGlobalPreferences("application_type", 3, app);
        open(0);
        EventServerRule.waitFor(() -> TBUtils.getPreferences("is_synced", false, app));
        ViewFlipper flipper = activity.findViewById(R.id.passcodeFilpper);
        // In passcode mode the toolbar stays hidden until a passcode is accepted.
        assertEquals(View.GONE, activity.findViewById(R.id.tb_toolbar).getVisibility());
        ((EditText) activity.findViewById(R.id.editPassCode)).setText("NOPE");
        activity.findViewById(R.id.btn_submit).performClick();
        // A wrong passcode brings up a dialog with the no-event message, and the flipper stays on
        // its first page, the passcode entry.
        EventServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && app.getString(R.string.msg_noevent_for_passcode).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(0, flipper.getDisplayedChild());

        ((EditText) activity.findViewById(R.id.editPassCode)).setText(" EXPO24 ");
        activity.findViewById(R.id.btn_submit).performClick();
        EventServerRule.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tb_toolbar).getVisibility());
        assertEquals("EXPO24", TBUtils.getPreferences("saved_pass_code", "", app));
        ((EditText) activity.findViewById(R.id.event_search)).setText("workshop");
        EventServerRule.waitFor(() -> list.getAdapter().getCount() == 0);

        // The home (up) button goes back to the passcode page.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void aSyncFlaggedAsRequiredAtStartStillListsTheEvents() throws Exception {
        TBUtils.addGlobalPreferences("application_type", 2, app);
        // Both flags are set before the screen opens; the screen must still list its two events
        // and then clear KEY_SYNC_REQUIRE.
        TBUtils.addPreferences("is_synced", true, app);
        TBUtils.addPreferences("KEY_SYNC_REQUIRE", true, app);
        open(2);
        EventServerRule.waitFor(() -> !TBUtils.getPreferences("KEY_SYNC_REQUIRE", true, app));
    }

    @Test
    public void aPasscodeEventWithNoLogoOpensWhenOthersHaveOne() throws Exception {
        TBUtils.addGlobalPreferences("application_type", 3, app);
        open(0);
        EventServerRule.waitFor(() -> TBUtils.getPreferences("is_synced", false, app));
        ((EditText) activity.findViewById(R.id.editPassCode)).setText("EXPO24");
        activity.findViewById(R.id.btn_submit).performClick();
        EventServerRule.waitFor(() -> list.getAdapter().getCount() == 1);
        // Moves the static logo map's entry from event 572 to 573, so the listed event 572 has no
        // logo while another event has one. Because the map is static, this change stays for the
        // rest of the JVM run.
        EventsListFragment.eventLogoMap.put("573", EventsListFragment.eventLogoMap.remove("572"));
        tap(0);
        enter("EXPO");
        EventServerRule.waitFor(() -> activity.isFinishing());
        assertEquals("572", TBUtils.getGlobalPreferences("curr_child", "", app));
    }

    @Test
    public void accessCodeOpensTheEventAndTheAppSwitchesToIt() throws Exception {
        open(2);
        tap(0);
        // A wrong access code starts nothing and leaves curr_child empty.
        enter("NOPE");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", TBUtils.getGlobalPreferences("curr_child", "", app));

        tap(0);
        // The right code stores the event's access, finishes the list, and switches the app to
        // event 572. The switch opens login, clears the user token, and leaves the tb_events query
        // returning "".
        enter("EXPO");
        assertEquals("572", TBUtils.getGlobalPreferences("CHILD_EVENT_ACCESS", "", app));
        EventServerRule.waitFor(() -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("572", app.getmWebsiteId());
        assertEquals("572", TBUtils.getGlobalPreferences("curr_child", "", app));
        assertEquals("", app.getUserToken());
        assertEquals("", TestDatabase.query(false, "SELECT event_id FROM tb_events"));
    }

    @Test
    public void eventNotLiveNeedsTheAdminCode() throws Exception {
        open(2);
        tap(1);
        // The first code is accepted, but the second dialog, shown because the event is not live,
        // refuses NOPE, so nothing opens.
        enter("WORKSHOP");
        enter("NOPE");
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(1);
        // Tapping again shows the event's not-live message; the admin code then opens its agenda
        // PDF in the web view, under the event's name.
        assertEquals("Opens soon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        enter("ADMIN573");
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(TBWebViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("MelmeBex Workshops", pdf.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(pdf.getStringExtra("extra_url").endsWith("/files/agenda.pdf"));
    }

    @Test
    public void singleSignOnOpensTheUsersChildEventsWithoutACode() throws Exception {
        // Copies the first server website row, switches HasSingleSignOn on by replacing that exact
        // text in its config JSON string, then puts the row back and syncs. If the config text
        // differs, the replace changes nothing.
        JsonObject parent = server.get().table("tb_websites").get(0).deepCopy();
        parent.addProperty("config", parent.get("config").getAsString().replace("\"HasSingleSignOn\":{\"is_active\":\"0\"}", "\"HasSingleSignOn\":{\"is_active\":\"1\"}"));
        server.get().put("tb_websites", parent);
        server.sync();
        open(2);
        tap(1);
        // With single sign-on, the tap asks for no code: it marks the child event as authorised
        // and goes straight to the not-live message.
        assertTrue(TBUtils.getGlobalPreferences("AUTHORISED_CHILD_EVENT", false, app));
        assertEquals("Opens soon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

/*
 * Robolectric tests that open SettingsActivity as a signed-in attendee and check that each toggle
 * or dialog choice lands in the app's preferences and, for some, in rows of the server held by the
 * rule. signIn runs before each test and sets the token and attendee id, then syncs. A test may
 * change those values or add preferences before calling open(). That works because open() builds
 * and sets up the activity only when it is called. open() stores the activity, view() finds views
 * in it, and serverRow reads the server's tables.
 */
package com.melmebex.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings as the phone opens them (SettingsActivity), signed in as ann, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * JUnit applies this rule around each test, and server.get() gives the server whose tables
     * serverRow scans.
     */
    @Rule
    public EventServerRule server = new EventServerRule();

    /**
     * Robolectric's application, used to set the signed-in ids and to read back preferences.
     */
    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    /**
     * Assigned only by open(), so calling view() before open() fails with a NullPointerException.
     */
    private SettingsActivity activity;

    /**
     * Runs before every test; tests that need a different attendee overwrite the id after this and
     * before open().
     */
    @Before
    public void signIn() throws Exception {
        app.setUserToken("token-ann");
        app.setAttendeeId("201");
        server.sync();
    }

    private SettingsActivity open() {
        // The privacyRowOpensTheTermsOfUse test expects this same "Settings" title to be passed on
        // to the next screen.
        Intent intent = new Intent(app, SettingsActivity.class).putExtra(Intent.EXTRA_TITLE, "Settings");
        activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        return activity;
    }

    /**
     * The return type is inferred from the caller, so asking for the wrong view type fails only
     * where the result is used.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns the first row whose column equals value, or null if none does, which lets waitFor
     * conditions test for a row's appearance; a row lacking the column would throw.
     */
    private JsonObject serverRow(String table, String column, String value) {
        for (JsonObject row : server.get().table(table)) {
            if (row.get(column).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The calendar toggle starts checked, and one click stores false for settingAddToCalendar and
     * true for CalendarPermissionDeny.
     */
    @Test
    public void calendarToggleIsSavedAndVersionShown() {
        open();
        CompoundButton calendar = view(R.id.toggleButtonAddToCalendar);
        assertTrue(calendar.isChecked());
        calendar.performClick();
        assertFalse(TBUtils.getPreferences("settingAddToCalendar", true, app));
        assertTrue(TBUtils.getPreferences("CalendarPermissionDeny", false, app));
        assertEquals("Version 1.0", ((TextView) view(R.id.app_version)).getText().toString());
    }

    @Test
    public void messagingIsSavedOnTheServer() throws Exception {
        open();
        CompoundButton messaging = view(R.id.toggleButtonMessaggeNotification);
        messaging.performClick();
        // Saving is asynchronous, so the test waits for the preference to read "true" before
        // checking the toggle and the server row.
        EventServerRule.waitFor(() -> "true".equals(TBUtils.getPreferences("settingMessageNotification", "", app)));
        assertTrue(messaging.isChecked());
        // The attendee's device_settings column must hold exactly this JSON text.
        assertEquals("{\"messaging\":\"true\"}", serverRow("tb_attendees", "attendee_id", "201").get("device_settings").getAsString());
    }

    @Test
    public void refusedMessagingTurnsTheToggleBack() throws Exception {
        // Attendee 202 is set before open(); for it, the click must end with the toggle unchecked
        // again and the preference stored as "false".
        app.setAttendeeId("202");
        open();
        CompoundButton messaging = view(R.id.toggleButtonMessaggeNotification);
        messaging.performClick();
        EventServerRule.waitFor(() -> !messaging.isChecked());
        assertEquals("false", TBUtils.getPreferences("settingMessageNotification", "", app));
    }

    @Test
    public void pushIsUnregisteredAndRegisteredAgain() throws Exception {
        // Stores the user token under key_user_token before the screen opens.
        TBUtils.addPreferences("key_user_token", "token-ann", app);
        open();
        CompoundButton push = view(R.id.toggleButtonPushNotification);
        assertEquals("Event news on this device", ((TextView) view(R.id.txtNotificationSubText)).getText().toString());
        push.performClick();
        // The first click must produce a push_devices row with registered "0"; the second must
        // produce one with registered "1" for user 1.
        EventServerRule.waitFor(() -> serverRow("push_devices", "registered", "0") != null);
        assertFalse(TBUtils.getPreferences("settingPushNotification", true, app));
        push.performClick();
        EventServerRule.waitFor(() -> serverRow("push_devices", "registered", "1") != null);
        assertEquals("1", serverRow("push_devices", "registered", "1").get("user_id").getAsString());
    }

    @Test
    public void chosenUserGroupsAreSavedOnTheServer() throws Exception {
        open();
        view(R.id.toggleArrowUserGroupNotification).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Items 0 and 2 are picked; after OK they are stored joined with "|" as "Press|VIP",
        // locally and on the server's users row.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EventServerRule.waitFor(() -> "Press|VIP".equals(TBUtils.getPreferences("user_group", "", app)));
        assertEquals("Press|VIP", serverRow("users", "user_id", "1").get("user_group").getAsString());
        // The default "x" means this passes only if latest_time is stored as an empty string, not
        // left unset.
        assertEquals("", TBUtils.getPreferences("latest_time", "x", app));
    }

    @Test
    public void privacyRowOpensTheTermsOfUse() {
        open();
        view(R.id.arrowbutton).performClick();
        // Returns the intent that the row click started, without running that activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingPrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Settings", next.getStringExtra(Intent.EXTRA_TITLE));
        SettingPrivacyActivity privacy = Robolectric.buildActivity(SettingPrivacyActivity.class, next).setup().get();
        assertEquals("Terms of use", ((TextView) privacy.findViewById(R.id.txt_details)).getText().toString());
    }

    @Test
    public void messagingAndGroupsNeedASignedInAttendee() {
        // An empty attendee id with the NoLogin login type must hide both the messaging and the
        // user-group rows.
        app.setAttendeeId("");
        TBUtils.addPreferences("LOGINTYPE_LOGIN_COMBO", "NoLogin", app);
        open();
        assertEquals(View.GONE, view(R.id.message).getVisibility());
        assertEquals(View.GONE, view(R.id.userGroup).getVisibility());
    }
}

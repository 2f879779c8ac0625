/*
 * Robolectric tests of the profile edit form, run against the fake server. Before each test, logIn
 * signs in as attendee 201, syncs and loads the configuration. openForm starts the form as phones
 * do, and type fills a field. submit presses save, waits until the saved-profile screen is
 * started, and checks that the form finishes. serverRow looks up an attendee row on the server.
 * The tests cover creating and editing a profile, the save bar and phone validation, matchmaking
 * choices, and taking, removing or choosing a photo.
 */
package com.melmebex.myprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditMyProfileFragmentTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        app.setUserToken("token-ann");
        app.setAttendeeId("201");
        server.sync();
        app.loadConfiguration();
    }

    /** Opens the form as HomeActivity does on phones. */
    private EditMyProfileActivity openForm() {
        Intent intent = new Intent(app, EditMyProfileActivity.class).putExtra(Intent.EXTRA_TITLE, "Edit Profile");
        return Robolectric.buildActivity(EditMyProfileActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Saves the form and waits until the saved profile is shown. */
    private Intent submit(EditMyProfileActivity form) throws Exception {
        form.findViewById(R.id.btn_submit).performClick();
        // peek leaves the intent in place, so getNextStartedActivity can take it on the next line.
        EventServerRule.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());
        return next;
    }

    /**
     * A linear scan over the server's attendee rows by attendee_id; it returns null when none
     * matches, so a caller that reads a field from the result then throws.
     */
    private JsonObject serverRow(String attendeeId) {
        for (JsonObject row : server.get().table("tb_attendees")) {
            if (row.get("attendee_id").getAsString().equals(attendeeId)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aProfileIsCreatedThenEditedAndReadBack() throws Exception {
        // Adds user 3 with an empty attendee_id and signs in as that user with no attendee id, so
        // saving the form must create a profile rather than edit one.
        JsonObject user = new JsonObject();
        user.addProperty("user_id", "3");
        user.addProperty("token", "token-cy");
        user.addProperty("attendee_id", "");
        user.addProperty("is_active", "1");
        server.get().put("users", user);
        app.setUserToken("token-cy");
        app.setAttendeeId("");

        EditMyProfileActivity form = openForm();
        assertEquals("Position", ((TextView) form.findViewById(R.id.txt_position)).getText().toString());
        type(form, R.id.edit_fname, "Cy");
        type(form, R.id.edit_lname, "Park");
        type(form, R.id.edit_organization, "Bex Apps");
        // Ten digits are accepted and stored as "+1(312)-555-0123".
        type(form, R.id.edit_mobile_phone, "3125550123");
        Intent profile = submit(form);

        // The save sets the new attendee id on the app; the server's user row and local
        // tb_attendees must both carry that id.
        String id = app.getAttendeeId();
        assertEquals("Cy", serverRow(id).get("first_name").getAsString());
        assertEquals("+1(312)-555-0123", serverRow(id).get("phone").getAsString());
        assertEquals(id, user.get("attendee_id").getAsString());
        // TestDatabase.query joins the selected columns with commas.
        assertEquals("Cy,Park,Bex Apps", TestDatabase.query(false,
                "SELECT first_name, last_name, company_name FROM tb_attendees WHERE attendee_id = " + id));

        MyProfileActivity shown = Robolectric.buildActivity(MyProfileActivity.class, profile).setup().get();
        assertEquals("Cy Park", ((TextView) shown.findViewById(R.id.my_profile_name)).getText().toString());
        shown.findViewById(R.id.btn_edit_profile).performClick();
        assertEquals(EditMyProfileActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());

        // The reopened form is filled from the saved profile. Only the position changes, the first
        // name is kept, and the server still has three attendee rows, so the edit updated the row
        // the first save created.
        form = openForm();
        assertEquals("Bex Apps", ((EditText) form.findViewById(R.id.edit_organization)).getText().toString());
        type(form, R.id.edit_position, "Host");
        profile = submit(form);
        assertEquals("Host", serverRow(id).get("title").getAsString());
        assertEquals("Cy", serverRow(id).get("first_name").getAsString());
        assertEquals(3, server.get().table("tb_attendees").size());
        shown = Robolectric.buildActivity(MyProfileActivity.class, profile).setup().get();
        // The details text begins with the position, then the company, on separate lines.
        assertTrue(((TextView) shown.findViewById(R.id.my_profile_details)).getText().toString().startsWith("Host\nBex Apps"));
    }

    @Test
    public void theSaveBarNeedsBothNamesAndAShortPhoneNumberIsRefused() throws Exception {
        EditMyProfileActivity form = openForm();
        // Attendee 201 has both names, so the save bar shows; clearing the last name hides it.
        assertEquals(android.view.View.VISIBLE, form.findViewById(R.id.container_submit_score).getVisibility());
        type(form, R.id.edit_lname, "");
        assertEquals(android.view.View.GONE, form.findViewById(R.id.container_submit_score).getVisibility());
        type(form, R.id.edit_lname, "Lee");
        // A seven-digit work phone is refused with a toast, and nothing is saved: the server city
        // stays Chicago even though the form now says Boston.
        type(form, R.id.edit_work_phone, "555-0100");
        type(form, R.id.edit_city, "Boston");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Invalid Phone Number", ShadowToast.getTextOfLatestToast());
        assertEquals("Chicago", serverRow("201").get("city").getAsString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void matchmakingChoicesAreSavedAndShownAgain() throws Exception {
        EditMyProfileActivity form = openForm();
        assertEquals("Industry", ((TextView) form.findViewById(R.id.matchmaking_title_1)).getText().toString());
        assertEquals(android.view.View.GONE, form.findViewById(R.id.matchmaking2).getVisibility());
        form.findViewById(R.id.spinner_matchmaking_1).performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // The first matchmaking list offers four choices. Child indices in the selected-fields
        // layout are view positions, not choice numbers: after one pick there are six children,
        // and removing the one at index 2 leaves five.
        assertEquals(4, choices.getListView().getCount());
        shadowOf(choices).clickOnItem(0);
        choices.dismiss();
        ShadowLooper.idleMainLooper();
        LinearLayout chosen = form.findViewById(R.id.matchmaking_selected_fields_1);
        assertEquals(6, chosen.getChildCount());
        chosen.getChildAt(2).findViewById(R.id.remove_filter).performClick();
        assertEquals(5, chosen.getChildCount());
        submit(form);
        // The saved value is the server's string for what remained selected; reopening shows Media
        // at index 2 again, and clear empties the layout.
        assertEquals("[1]:Software| Media", serverRow("201").get("industry1").getAsString());

        form = openForm();
        chosen = form.findViewById(R.id.matchmaking_selected_fields_1);
        assertEquals("Media", ((TextView) chosen.getChildAt(2).findViewById(R.id.filter_name)).getText().toString());
        form.findViewById(R.id.matchmaking_clear_1).performClick();
        assertEquals(0, chosen.getChildCount());
    }

    /** Takes a photo through the form's camera choice. */
    private void takePhoto(EditMyProfileActivity form) throws Exception {
        form.findViewById(R.id.profile_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File taken = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(taken)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void aPhotoTakenIsUploadedThenDeleted() throws Exception {
        // Camera permission is granted before the form opens the camera.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        EditMyProfileActivity form = openForm();
        takePhoto(form);
        submit(form);
        String photo = serverRow("201").get("photo_name").getAsString();
        // The uploaded name starts with the attendee's prefix, and the local row gets the same
        // name.
        assertTrue(photo, photo.startsWith("attendee_201_"));
        assertEquals(photo, TestDatabase.query(false, "SELECT photo_name FROM tb_attendees WHERE attendee_id = 201"));

        form = openForm();
        takePhoto(form);
        // After a new photo is taken, item 2 of the photo dialog removes it, and the save clears
        // photo_name on the server.
        form.findViewById(R.id.profile_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        submit(form);
        assertEquals("", serverRow("201").get("photo_name").getAsString());
    }

    @Test
    public void choosingAnExistingPhotoThenCancellingKeepsTheCurrentOne() throws Exception {
        // Item 1 of the photo dialog opens a chooser. Cancelling it and saving must keep the
        // existing ann.jpg.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        serverRow("201").addProperty("photo_name", "ann.jpg");
        EditMyProfileActivity form = openForm();
        form.findViewById(R.id.profile_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(form).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        submit(form);
        assertEquals("ann.jpg", serverRow("201").get("photo_name").getAsString());
    }
}

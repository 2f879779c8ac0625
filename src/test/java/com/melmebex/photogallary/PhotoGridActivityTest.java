/*
 * Drives PhotoGridActivity under Robolectric against the EventServerRule server. Before each test,
 * three photos are put on the server, a token and email are stored, a sync runs and the
 * configuration is loaded, so open expects six photos. open waits until both the adapter and the
 * grid's child views reach the count, and menu rebuilds the options menu to see which items are
 * offered. The tests cover the detail pager and refresh, multi-photo upload, email export with its
 * limit and address check, and hiding upload without a token.
 */
package com.melmebex.photogallary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoGridActivityTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    private PhotoGridActivity activity;
    private GridView grid;

    /** A seventh photo, on the server only. */
    private void addPhoto(String id) {
        JsonObject photo = new JsonObject();
        photo.addProperty("photo_id", id);
        photo.addProperty("website_id", "571");
        photo.addProperty("thumb_url", "http://127.0.0.1:18765/files/speaker_1.png");
        photo.addProperty("photo_url", "http://127.0.0.1:18765/files/speaker_1.png");
        photo.addProperty("is_active", "1");
        server.get().put("tb_photo_gallery", photo);
    }

    @Before
    public void openTheGallery() throws Exception {
        for (String id : new String[]{"504", "505", "506"}) {
            addPhoto(id);
        }
        // Set before the sync: the token decides whether upload is offered, and the email prefills
        // the export field.
        app.setUserToken("token-ann");
        TBUtils.addPreferences("KEY_USER_EMAIL", "ann@example.com", app);
        server.sync();
        app.loadConfiguration();
    }

    /** Opens the gallery as HomeActivity does on phones and waits for the grid. */
    private void open(int photos) throws Exception {
        Intent intent = new Intent(app, PhotoGridActivity.class).putExtra(Intent.EXTRA_TITLE, "Photos");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the wait.
        activity = Robolectric.buildActivity(PhotoGridActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.photo_grid);
        // Both counts are needed: the adapter can hold the photos before the grid has laid out
        // child views, and tapPhoto needs getChildAt to return a view.
        EventServerRule.waitFor(() -> grid.getAdapter().getCount() == photos && grid.getChildCount() == photos);
    }

    private RoboMenu menu() {
        // The menu is built fresh on each call, so it reflects the activity's current mode.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private void tapPhoto(int position) {
        // Passes the position as both position and id, as a user tap does.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void theGridOpensAPhotoAndRefreshesFromTheServer() throws Exception {
        open(6);
        // Tapping the second photo shows a PhotoDetailFragment whose pager opens at index 1, photo
        // "505"; the options menu is empty there, and back returns to the grid.
        tapPhoto(1);
        ShadowLooper.idleMainLooper();
        PhotoDetailFragment detail = (PhotoDetailFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) detail.getView()).getCurrentItem());
        assertEquals("505", PhotoDetailFragment.imageUrls.get(1).getPhoto_id());
        assertEquals(0, menu().size());
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();

        // Photo 507 is only on the server until the refresh item reloads the grid to seven.
        addPhoto("507");
        shadowOf(activity).clickMenuItem(R.id.button_refresh);
        EventServerRule.waitFor(() -> grid.getAdapter().getCount() == 7);
    }

    @Test
    public void photosPickedFromTheLibraryAreUploaded() throws Exception {
        open(6);
        // With the media permission granted, the add item's dialog is answered with item 1, which
        // starts the picker handled below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(activity).clickMenuItem(R.id.button_add);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        Uri first = Uri.parse("content://com.example.photos/1.jpg");
        Uri second = Uri.parse("content://com.example.photos/2.jpg");
        // Two content URIs are registered with small byte streams and returned together in
        // ClipData as a multiple pick; the confirm dialog's positive button starts the upload.
        shadowOf(app.getContentResolver()).registerInputStream(first, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(app.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(new byte[]{4, 5}));
        ClipData picked = ClipData.newRawUri(null, first);
        picked.addItem(new ClipData.Item(second));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Two uploads take the grid from six to eight, and no cache file starting with "upload" is
        // left.
        EventServerRule.waitFor(() -> grid.getAdapter().getCount() == 8);
        assertEquals("2 photo(s) uploaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.getCacheDir().listFiles((dir, name) -> name.startsWith("upload")).length);
    }

    @Test
    public void chosenPhotosAreSentByEmail() throws Exception {
        open(6);
        // The first export click shows the export bar, prefilled with the stored email, and drops
        // the add item; a second click with no photo chosen only toasts the one-photo message.
        shadowOf(activity).clickMenuItem(R.id.button_export);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exportTextContainer).getVisibility());
        assertEquals("ann@example.com", ((EditText) activity.findViewById(R.id.email_id)).getText().toString());
        assertNull(menu().findItem(R.id.button_add));
        shadowOf(activity).clickMenuItem(R.id.button_export);
        assertEquals(app.getString(R.string.one_photo_toshare), ShadowToast.getTextOfLatestToast());

        // Positions 0 to 4 get chosen, and the sixth tap hits the limit of five and shows the
        // limit dialog.
        for (int i = 0; i < 6; i++) {
            tapPhoto(i);
        }
        assertEquals(app.getString(R.string.msg_max_5_photo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Taps on 1 to 3 unselect them, leaving positions 0 and 4, which the server later receives
        // as "506,502".
        tapPhoto(1);
        tapPhoto(2);
        tapPhoto(3);
        ((EditText) activity.findViewById(R.id.email_id)).setText("ann@example");
        // This incomplete address is refused with the invalid-email toast, and the outbox stays
        // empty.
        shadowOf(activity).clickMenuItem(R.id.button_export);
        assertEquals(app.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(server.get().table("outbox").isEmpty());

        ((EditText) activity.findViewById(R.id.email_id)).setText("bob@example.com");
        shadowOf(activity).clickMenuItem(R.id.button_export);
        // A successful send hides the export bar, toasts the recipient and brings back the add
        // item.
        EventServerRule.waitFor(() -> activity.findViewById(R.id.exportTextContainer).getVisibility() == View.GONE);
        List<JsonObject> sent = server.get().table("outbox");
        assertEquals("bob@example.com", sent.get(0).get("email").getAsString());
        assertEquals("506,502", sent.get(0).get("photo_id").getAsString());
        assertEquals("Sent to bob@example.com.", ShadowToast.getTextOfLatestToast());
        assertNotNull(menu().findItem(R.id.button_add));
    }

    @Test
    public void aUserWhoHasNotLoggedInMayNotUpload() throws Exception {
        // Clearing the token before opening hides the add item; refresh is still offered.
        app.setUserToken("");
        open(6);
        assertNull(menu().findItem(R.id.button_add));
        assertNotNull(menu().findItem(R.id.button_refresh));
    }
}

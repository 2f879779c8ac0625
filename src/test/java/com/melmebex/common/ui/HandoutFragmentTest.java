/*
 * Tests the handout list that HandoutActivity shows for a session in its single-pane fragment,
 * against the fake event server. setUp signs a user in, registers the pdf MIME type and clears the
 * path cache of FileProvider. open syncs and starts the activity for one event, and addPdfViewer
 * registers an activity that accepts pdf views. The tests cover downloading a handout and opening
 * it in a viewer, a failed download opening the online viewer, exporting selected handouts by mail
 * with email checks, and the icon for a file name that ends in a dot.
 */
package com.melmebex.common.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandoutFragmentTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    private HandoutActivity activity;
    private HandoutFragment fragment;

    @Before
    public void setUp() {
        app.setUserId("1");
        app.setUserToken("token-ann");
        // Without this mapping, the shadow MimeTypeMap knows no type for "pdf", and the view
        // intent could not carry application/pdf.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // FileProvider keeps the folders of the first app it served; each test has its own app folder
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The session's handouts as the session detail opens them on a phone. */
    private void open(String eventId) throws Exception {
        server.sync();
        Intent intent = new Intent(app, HandoutActivity.class).putExtra("event_id", eventId)
                .putExtra(Intent.EXTRA_TITLE, "Handouts");
        activity = Robolectric.buildActivity(HandoutActivity.class, intent).setup().get();
        // The activity adds the fragment under the tag "single_pane"; the cast fails if some other
        // fragment is there.
        fragment = (HandoutFragment) activity.getSupportFragmentManager().findFragmentByTag("single_pane");
    }

    private void tap(int position) {
        ListView list = fragment.listView;
        // Builds the row views so that getChildAt returns the tapped row.
        shadowOf(list).populateItems();
        // The click goes to the fragment's item listener with the row view, and with position as
        // both the position and the id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private void addPdfViewer() throws Exception {
        // Matches the intent the fragment sends: ACTION_VIEW with the pdf type, in the default
        // category that implicit activity starts need.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/pdf");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity must exist in the package manager before a filter can be attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("viewer", "viewer.Pdf"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("viewer", "viewer.Pdf"), filter);
    }

    @Test
    public void aHandoutIsDownloadedAndOpenedInAViewer() throws Exception {
        addPdfViewer();
        open("104");
        // Event 104 has exactly one handout in the server data.
        assertEquals(1, fragment.listView.getCount());
        tap(0);
        File file = new File(app.getHandoutDirectoryPath(), "agenda.pdf");
        // The download and the opening run in the background, so the test polls for the started
        // activity.
        EventServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(file.length() > 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer gets a content URI from the app's provider under its handouts path, not a
        // file path.
        assertEquals("content://com.melmebex.provider/handouts/agenda.pdf", view.getData().toString());
    }

    @Test
    public void aFailedDownloadOpensTheTappedRowOnlineAndKeepsTheFolder() throws Exception {
        addPdfViewer();
        // Adds a second handout to event 104 whose download fails; its order index of 2 lists it
        // after the first.
        server.get().put("tb_event_handouts", JsonParser.parseString("{'handout_id':'9','event_id':'104','handout_name':'Gone',"
                + "'handout_file_name':'gone.pdf','is_pdf':'1','is_active':'1','order_index':'2'}").getAsJsonObject());
        open("104");
        tap(1);
        EventServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The failure shows a toast and then opens the file through the online document viewer,
        // with an address built from server_url; the folder setting stays the app's handout
        // folder.
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("http://docs.google.com/gview?url=" + app.getString(R.string.server_url) + "files/gone.pdf",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        assertEquals(app.getHandoutDirectoryPath(), fragment.handoutDirectory);
    }

    @Test
    public void handoutsAreExportedByEmailOnceTheAddressIsValid() throws Exception {
        open("104");
        // Menu item 810 is the export action; the first press only turns on export mode, which
        // shows the email field.
        shadowOf(activity).clickMenuItem(810);
        assertTrue(activity.isExportSelected);
        EditText email = (EditText) activity.findViewById(R.id.email);
        email.setText("ann@example.com");
        shadowOf(activity).clickMenuItem(810);
        // With a valid address but no handout selected, export stops with a toast that names the
        // screen title.
        assertEquals(app.getString(R.string.select_handout, "Handouts"), ShadowToast.getTextOfLatestToast());

        // In export mode, tapping a row selects it; an address without an @ is then refused.
        tap(0);
        email.setText("ann.example.com");
        shadowOf(activity).clickMenuItem(810);
        assertEquals(app.getString(R.string.enter_valid_email_address), ShadowToast.getTextOfLatestToast());

        email.setText("ann@example.com");
        shadowOf(activity).clickMenuItem(810);
        // A valid address together with a selection sends the export, and export mode is switched
        // off when the send is done.
        EventServerRule.waitFor(() -> !activity.isExportSelected);
        JsonObject mail = server.get().table("outbox").get(0);
        // The server's outbox row must hold the address and the value 3 for handouts; afterwards a
        // dialog is showing and mail is disabled.
        assertEquals("ann@example.com 3", mail.get("email").getAsString() + " " + mail.get("handouts").getAsString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(fragment.isMailEnabled);
    }

    @Test
    public void aFileNameEndingWithADotIsListedWithTheCommonIcon() throws Exception {
        // A file name ending with a dot has an empty extension.
        server.get().put("tb_event_handouts", JsonParser.parseString("{'handout_id':'9','event_id':'104','handout_name':'Notes',"
                + "'handout_file_name':'notes.','is_pdf':'0','is_active':'1','order_index':'2'}").getAsJsonObject());
        open("104");
        shadowOf(fragment.listView).populateItems();
        ImageView icon = fragment.listView.getChildAt(1).findViewById(R.id.img_handout_type);
        // getCreatedFromResId tells which drawable resource the icon was created from.
        assertEquals(R.drawable.common_file_icn, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}

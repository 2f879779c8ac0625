/*
 * Tests the conversation screen against the local event server from EventServerRule. Before each
 * test, Ann's id and token are set, the server is synced and the activity is built with the
 * "CONVERSATION" label. The entry URL's redirect is then followed by handing its Location header
 * to the page client, so each test starts on the feed page. Tests drive the fragment's JavaScript
 * bridge registered as "TBInterface". They see results through the last URL the shadow WebView
 * loaded, because the native side answers the page with "javascript:" URLs.
 */
package com.melmebex.conversation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    /**
     * Used below to sync before the screen opens, to read the server's stored tables and to wait
     * for asynchronous results.
     */
    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    private ConversationActivity activity;
    private ConversationWebFragment fragment;
    private ShadowWebView web;

    /** Ann's conversation screen from the app's start, on the feed page the entry leads to. */
    @Before
    public void open() throws Exception {
        app.setUserId("1");
        app.setUserToken("token-ann");
        server.sync();
        Intent intent = new Intent(app, ConversationActivity.class).putExtra(Intent.EXTRA_TITLE, "Conversation")
                .putExtra(ConversationWebFragment.EXTRA_LABEL, "CONVERSATION");
        activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        fragment = (ConversationWebFragment) activity.getSupportFragmentManager().findFragmentByTag("single_pane");
        web = shadowOf(fragment.webView);
        // The expected first load is the server URL plus "conversation" with the token and
        // via_native=1; the equality check also fixes the order of those query parameters.
        String page = app.getString(R.string.server_url) + "conversation?user_token=token-ann&via_native=1";
        assertEquals(page, web.getLastLoadedUrl());
        // The WebView follows the entry's redirect through the page client.
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the first response's Location header can be read; it is
        // resolved against the page URL so a relative location becomes absolute before it goes to
        // the client as a redirect request.
        connection.setInstanceFollowRedirects(false);
        web.getWebViewClient().shouldOverrideUrlLoading(fragment.webView,
                request(new URL(new URL(page), connection.getHeaderField("Location")).toString()));
        assertTrue(web.getLastLoadedUrl().contains("conversation/index.php?user_token=token-ann"));
    }

    /**
     * Stub request for the main frame: a GET marked as a redirect, with no gesture and null
     * headers; only the URL varies between callers.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return true;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    /** Records whether the page may be inspected remotely. */
    @Implements(WebView.class)
    public static class DebugShadow extends ShadowWebView {
        /**
         * Static because the shadowed method is static; the test reads the last value passed after
         * the activity has started, and it stays false if the screen never calls the setter.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    /**
     * DebugShadow replaces only WebView's static debug setter, and only in this test. Then a page
     * on another host is offered to the client, with the server URL appearing only inside its
     * query. The bridge must be gone afterwards, so a server URL in the query does not count as
     * the events page.
     */
    @Test
    @Config(shadows = DebugShadow.class)
    public void onlyTheEventsPagesGetTheBridgeAndNoneIsOpenToInspection() {
        assertFalse(DebugShadow.debugging);
        web.getWebViewClient().shouldOverrideUrlLoading(fragment.webView,
                request("http://other.example/page?next=" + app.getString(R.string.server_url)));
        assertNull(bridge());
    }

    /**
     * On the feed page, back finishes the activity at once instead of stepping back through
     * WebView history; the second half clears the active network and repeats with a fresh activity
     * built from the same intent.
     */
    @Test
    public void backOnTheFeedLeavesAtOnceOnlineAndOffline() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ConversationActivity offline = Robolectric.buildActivity(ConversationActivity.class, activity.getIntent()).setup().get();
        offline.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(offline.isFinishing());
    }

    /**
     * Returns null when no object is registered under that name.
     */
    private ConversationWebFragment.WebAppInterface bridge() {
        return (ConversationWebFragment.WebAppInterface) web.getJavascriptInterface("TBInterface");
    }

    @Test
    public void postsWithAPhotoPickedFromTheLibrary() throws Exception {
        // A real 80x60 PNG is written to the cache so the picked URI points to a decodable image.
        File photo = new File(app.getCacheDir(), "hall.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bridge().pickImage();
        // Item 1 of the chooser dialog starts the library pick; the photo URI is then handed back
        // with RESULT_OK, and the page receives the image as a base64 PNG data URI through
        // onPhotoURISuccess.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:onPhotoURISuccess('data:image/png;base64, "));

        // The last two arguments name the page's success and failure functions; the post goes out
        // asynchronously, so the test waits for posted() and then checks that the newest stored
        // post has the text, Ann's user id 1 and an image.
        bridge().composePost("101", "Photo from the hall", "0", "posted", "failed");
        EventServerRule.waitFor(() -> "javascript:posted();".equals(web.getLastLoadedUrl()));
        List<JsonObject> posts = server.get().table("posts");
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals("Photo from the hall", post.get("post_text").getAsString());
        assertEquals("1", post.get("user_id").getAsString());
        assertTrue(post.has("image"));
    }

    @Test
    public void aReplyThatIsNoJsonCallsTheFailFunction() throws Exception {
        // The event server is stopped and a server on the same port takes its place; it answers
        // 503 with the 11-byte body "Maintenance", which is not JSON, so failed() must be called;
        // finally frees the port even if the wait fails.
        server.get().stop();
        HttpServer broken = EventServerRule.bind(() ->
                HttpServer.create(new InetSocketAddress("127.0.0.1", EventServerRule.port()), 0));
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, 11);
            exchange.getResponseBody().write("Maintenance".getBytes());
            exchange.close();
        });
        broken.start();
        try {
            bridge().composePost("101", "Hello", "0", "posted", "failed");
            EventServerRule.waitFor(() -> "javascript:failed();".equals(web.getLastLoadedUrl()));
        } finally {
            broken.stop(0);
        }
    }
}

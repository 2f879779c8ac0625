/*
 * Robolectric test that opens SocialWallActivity and checks four things: the URL its WebView
 * loads, the page actually served at that URL, the reload sent by menu item 222, and the handling
 * of a tel: link when no app can take it.
 */
package com.melmebex.socialWall;

import android.content.Intent;
import android.webkit.WebView;

import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialWallActivityTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    @Test
    public void showsTheWallAndItsSyncItemReloads() throws Exception {
        TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SocialWallActivity.class).putExtra(Intent.EXTRA_TITLE, "Social Wall");
        SocialWallActivity activity = Robolectric.buildActivity(SocialWallActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_view));
        // Expected URL: the app's main_url followed by the socialwall path with website_id 571. It
        // is fetched for real below, so main_url must point at a server that answers.
        String wall = app.getString(R.string.main_url) + "socialwall?goes_to=wall&calltype=native&website_id=571";
        assertEquals(wall, web.getLastLoadedUrl());
        try (InputStream page = new URL(wall).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("Looking forward to the keynote!"));
        }

        // Selecting menu item 222 should make the WebView load a JavaScript reload instead of a
        // new address.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(222));
        assertEquals("javascript:window.location.reload(true)", web.getLastLoadedUrl());

        // With checkActivities(true), Robolectric throws when no activity resolves an intent, so
        // the tel: link takes the no-app path and must still report that it was handled.
        shadowOf(app).checkActivities(true);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.web_view), "tel:5550100"));
    }
}

/*
 * Starts the web view activity with a title and one extra, checks the title, and returns the
 * WebView that is the root view of the fragment tagged "single_pane", so the test can see that
 * HTML given as "extra_data" is loaded as data rather than from a URL.
 */
package com.melmebex.common.ui;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TBWebViewActivityTest {

    private WebView open(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TBWebViewActivity.class)
                .putExtra(Intent.EXTRA_TITLE, "Welcome").putExtra(extra, value);
        // setup() runs the whole lifecycle, so the fragment and its view exist before the lookup;
        // the cast relies on the fragment's root view being the WebView itself.
        TBWebViewActivity activity = Robolectric.buildActivity(TBWebViewActivity.class, intent).setup().get();
        assertEquals("Welcome", activity.getTitle().toString());
        Fragment pane = activity.getSupportFragmentManager().findFragmentByTag("single_pane");
        return (WebView) pane.getView();
    }

    @Test
    public void showsTheTextWithoutAUrl() {
        WebView webView = open("extra_data", "<p>Badges at the entrance</p>");
        assertEquals("<p>Badges at the entrance</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }
}

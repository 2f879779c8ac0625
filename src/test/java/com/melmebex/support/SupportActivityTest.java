/*
 * Robolectric tests for SupportActivity and for InfoAboutDetailActivity, which shows the same
 * pager. open() builds the activity with a title and the EXTRA_IS_POWERED_BY flag and returns its
 * ViewPager. With the flag off the pager starts on page 0 of three; with it on it starts on page
 * 2, titled "Learn". Two tests also look at the WebView content: the HTML it was given, and its
 * handling of a link no app can open.
 */
package com.melmebex.support;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.melmebex.R;
import com.melmebex.about.InfoAboutDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The support pages as the phone opens them (SupportActivity). */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    private ViewPager open(boolean poweredBy) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class)
                .putExtra(Intent.EXTRA_TITLE, "Support").putExtra("EXTRA_IS_POWERED_BY", poweredBy);
        // findViewById infers the ViewPager type from the return type.
        return Robolectric.buildActivity(SupportActivity.class, intent).setup().get().findViewById(R.id.pager);
    }

    @Test
    public void showsTheThreePagesWithTheirLinks() {
        ViewPager pager = open(false);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Learn", pager.getAdapter().getPageTitle(2));
        // The WebView is taken from the pager's last child view.
        WebView page = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.about_content);
        // The test decodes the data it handed to the WebView from Base64 to get the HTML.
        String html = new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT));
        // Passing html as the message prints the page if the link is missing.
        assertTrue(html, html.contains("href=\"mailto:support@eventsite.example\""));
    }

    @Test
    public void aLinkNoAppOpensLeavesThePageShowing() {
        // Set before the screen opens, so a link whose intent no activity resolves fails to start.
        // shouldOverrideUrlLoading must still report it handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ViewPager pager = open(false);
        WebView page = pager.getChildAt(0).findViewById(R.id.about_content);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:5550100"));
    }

    @Test
    public void poweredByOpensTheLearnTab() {
        // The flag alone makes the pager start on index 2.
        assertEquals(2, open(true).getCurrentItem());
    }

    @Test
    public void infoScreenWithPoweredByShowsTheLearnTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoAboutDetailActivity.class).putExtra("EXTRA_IS_POWERED_BY", true);
        InfoAboutDetailActivity info = Robolectric.buildActivity(InfoAboutDetailActivity.class, intent).setup().get();
        // Runs work posted to the main looper before the pager's current item is read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) info.findViewById(R.id.pager)).getCurrentItem());
    }
}

package com.melmebex.artwork;

import android.content.Intent;
import android.widget.ImageView;

import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @Test
    public void aDueAdShowsOnceInFullScreenAndItsTapOpensTheLink() throws Exception {
        app.setUserId("1");
        server.sync();
        EventServerRule.Answer<String> artwork = new EventServerRule.Answer<String>();
        new DownloadArtworkTask(app, artwork).execute();
        artwork.await();

        app.reloadBannerAds();
        EventServerRule.waitFor(() -> shadowApp.peekNextStartedActivity() != null);
        Intent shown = shadowApp.getNextStartedActivity();
        assertEquals(BannerFullScreenActivity.class.getName(), shown.getComponent().getClassName());
        BannerFullScreenActivity activity = Robolectric.buildActivity(BannerFullScreenActivity.class, shown).setup().get();
        ImageView image = activity.findViewById(R.id.fullScreenBannerImageView);
        assertNotNull(image.getDrawable());
        image.performClick();
        assertEquals("http://www.example.com/summit-offer", shadowOf(activity).getNextStartedActivity().getDataString());

        // The next check finds the ad already shown.
        app.reloadBannerAds();
        Thread.sleep(3000);
        ShadowLooper.idleMainLooper();
        app.stopBannerAdsTimer();
        assertNull(shadowApp.getNextStartedActivity());
    }
}

/*
 * Checks banner ads from end to end. After a sync and the artwork download, reloadBannerAds must
 * start BannerFullScreenActivity for a due ad, whose image opens the ad's link when tapped, and a
 * second check must start nothing for the same ad. The second test writes advertise rows straight
 * into tb_artwork_images, with a day and a time written in a fixed GMT+9 zone, and collects the
 * names that AdvertiseObservable hands to its observer. Only the ad whose time has passed on that
 * zone's clock must be reported.
 */
package com.melmebex.artwork;

import android.content.Intent;
import android.widget.ImageView;

import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    /**
     * The application shared by the tests; its shadow records the activities the app starts.
     */
    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @Test
    public void aDueAdShowsOnceInFullScreenAndItsTapOpensTheLink() throws Exception {
        app.setUserId("1");
        server.sync();
        // The artwork task reports through this answer, and await blocks until it does, so the
        // images are on disk before the ads are checked.
        EventServerRule.Answer<String> artwork = new EventServerRule.Answer<String>();
        new DownloadArtworkTask(app, artwork).execute();
        artwork.await();

        app.reloadBannerAds();
        // The ad check runs in the background, so the test polls until an activity start has been
        // recorded.
        EventServerRule.waitFor(() -> shadowApp.peekNextStartedActivity() != null);
        Intent shown = shadowApp.getNextStartedActivity();
        assertEquals(BannerFullScreenActivity.class.getName(), shown.getComponent().getClassName());
        BannerFullScreenActivity activity = Robolectric.buildActivity(BannerFullScreenActivity.class, shown).setup().get();
        ImageView image = activity.findViewById(R.id.fullScreenBannerImageView);
        // A non-null drawable shows that the downloaded image was loaded.
        assertNotNull(image.getDrawable());
        image.performClick();
        // The tap must start an activity whose data is the ad's link.
        assertEquals("http://www.example.com/summit-offer", shadowOf(activity).getNextStartedActivity().getDataString());

        // The next check finds the ad already shown.
        app.reloadBannerAds();
        // Three seconds leave the timer room to run its check; the main looper then runs any start
        // it posted, and the timer is stopped before the assertion.
        Thread.sleep(3000);
        ShadowLooper.idleMainLooper();
        app.stopBannerAdsTimer();
        // getNextStartedActivity returns null because the first intent was already taken and
        // nothing else was started.
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void anAdInAStandardTimeZoneIsDueByThatZonesClock() throws Exception {
        app.setUserId("1");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        // Both formats use GMT+9, so the stored day and time read as that zone's wall clock
        // whatever zone the test machine is in.
        day.setTimeZone(TimeZone.getTimeZone("GMT+9:00"));
        time.setTimeZone(TimeZone.getTimeZone("GMT+9:00"));
        // Half an hour ago and in half an hour on a Japan standard time clock
        for (int minutes : new int[]{-30, 30}) {
            // The multiplication is done in long; for -30 the moment is 1,800,000 ms before now.
            Date at = new Date(System.currentTimeMillis() + minutes * 60000L);
            // The id is 50 + minutes, so the rows get ids 20 and 80 and the names ad-30.png and
            // ad30.png; banner_name holds the time and floor_plan_name holds the day.
            new DatabaseHandler(app).insertRecord(new JSONObject().put("artwork_image_id", 50 + minutes)
                    .put("image_name", "ad" + minutes + ".png").put("banner_name", time.format(at)).put("banner_link", "JST")
                    .put("floor_plan_name", day.format(at)).put("image_type", "advertise").put("is_verified", 1), "tb_artwork_images");
        }
        final AtomicReference<String> due = new AtomicReference<String>();
        AdvertiseObservable ads = new AdvertiseObservable();
        // The observer receives the due list as an untyped argument and records the image names in
        // ArrayList string form, for example "[ad-30.png]".
        ads.addObserver((observable, list) -> {
            ArrayList<String> names = new ArrayList<String>();
            for (ArtworkImageModel ad : (ArrayList<ArtworkImageModel>) list) {
                names.add(ad.getImage_name());
            }
            due.set(names.toString());
        });
        ads.startAdsTask(app);
        // Polls until the first report arrives, then stops the timer so that it does not keep
        // running after the test.
        EventServerRule.waitFor(() -> due.get() != null);
        ads.stopAdsTimer();
        assertEquals("[ad-30.png]", due.get());
    }
}

package com.melmebex.app;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melmebex.R;
import com.melmebex.artwork.AdvertiseObservable;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.artwork.BannerFullScreenActivity;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * The manifest's application. It holds the session: the current website id (global preference,
 * the app's own event until another is chosen) and the user id, token and attendee id, kept in the
 * current website's preferences under the keys that the logout paths clear.
 */
public class TBApplication extends Application {
    private static final String KEY_WEBSITE_ID = "current_website_id";

    private String moduleLabelForBanner;
    private AdvertiseObservable advertiseObservable;

    /** Sets up the image loader that shows the profile and gallery photos. */
    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public String getmWebsiteId() {
        return TBUtils.getGlobalPreferences(KEY_WEBSITE_ID, getString(R.string.website_id), this);
    }

    public void setmWebsiteId(String websiteId) {
        TBUtils.addGlobalPreferences(KEY_WEBSITE_ID, websiteId, this);
    }

    public String getUserId_2() {
        return TBUtils.getPreferences("key_user_id", "", this);
    }

    /** The user id as a number; 0 for a guest, who has none. */
    public int getUserIdNumber() {
        String userId = getUserId_2();
        return TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId);
    }

    public void setUserId(String userId) {
        TBUtils.addPreferences("key_user_id", userId, this);
    }

    public String getUserToken() {
        return TBUtils.getPreferences("key_user_token", "", this);
    }

    public void setUserToken(String userToken) {
        TBUtils.addPreferences("key_user_token", userToken, this);
    }

    public String getAttendeeId() {
        return TBUtils.getPreferences("attendee_id", "", this);
    }

    public void setAttendeeId(String attendeeId) {
        TBUtils.addPreferences("attendee_id", attendeeId, this);
    }

    /** Name of the preference file of one website. */
    public String getPrefName(String websiteId) {
        return "TBPrefs_" + websiteId;
    }

    private String folder(String name) {
        File dir = new File(getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Folder of downloaded artwork and logos; ends with a separator. */
    public String getDirectoryPath() {
        return folder("artwork") + File.separator;
    }

    public String getPdfPath() {
        return folder("pdf");
    }

    public String getHandoutDirectoryPath() {
        return folder("handouts");
    }

    /** Loads the current website's stored configuration, if there is one yet, into TBConfiguration. */
    public void loadConfiguration() {
        TBConfiguration.getInstence(this).loadConfiguration(DatabaseHandler.getDatabaseInstence(this).getConfiguration(getmWebsiteId()));
    }

    /** Module whose banner the banner ads show. */
    public void setModuleLabelForBanner(String label) {
        moduleLabelForBanner = label;
    }

    /**
     * Restarts the banner ads timer. A due ad that was not shown yet opens full screen
     * (BannerFullScreenActivity) and is recorded in the global PREF_SHOWN_ADS, so it shows once.
     */
    public void reloadBannerAds() {
        if (advertiseObservable == null) {
            advertiseObservable = new AdvertiseObservable();
            advertiseObservable.addObserver(new Observer() {
                @Override
                public void update(Observable observable, Object ads) {
                    final ArtworkImageModel ad = ((ArrayList<ArtworkImageModel>) ads).get(0);
                    int hash = (ad.getImage_name() + " " + ad.getFloor_plan_name() + " " + ad.getBanner_name()).hashCode();
                    TBUtils.addGlobalPreferences("PREF_SHOWN_ADS",
                            TBUtils.getGlobalPreferences("PREF_SHOWN_ADS", "", TBApplication.this) + hash + ",", TBApplication.this);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(TBApplication.this, BannerFullScreenActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("image_name", ad.getImage_name())
                                    .putExtra("banner_link", ad.getBanner_link())
                                    .putExtra("banner_id", String.valueOf(ad.getArtwork_image_id())));
                        }
                    });
                }
            });
        }
        advertiseObservable.startAdsTask(this);
    }

    public void stopBannerAdsTimer() {
        if (advertiseObservable != null) {
            advertiseObservable.stopAdsTimer();
        }
    }
}

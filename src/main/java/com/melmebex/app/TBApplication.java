package com.melmebex.app;

import android.app.Application;

import com.melmebex.R;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The manifest's application. It holds the session: the current website id (global preference,
 * the app's own event until another is chosen) and the user id, token and attendee id, kept in the
 * current website's preferences under the keys that the logout paths clear.
 */
public class TBApplication extends Application {
    private static final String KEY_WEBSITE_ID = "current_website_id";

    private String moduleLabelForBanner;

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

    /** Restarts the banner ads timer (joined with artwork.AdvertiseObservable in a later issue). */
    public void reloadBannerAds() {
    }

    public void stopBannerAdsTimer() {
    }
}

/*
 * Acts as the home screen: it opens downloaded files in another installed app, runs a server sync
 * and reacts to its result, shows the global search screen in the main fragment slot, and
 * refreshes banner ads and the event logo. A sync runs only with a network and only when none is
 * in progress, guarded by isSyncRunning. Its callback reads the "is_synced" preference before
 * setting it, so the first successful sync alone schedules the repeating update-check alarm kept
 * in am and checkForUpdateIntent.
 */
package com.melmebex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.customViews.EventLogoFragment;
import com.melmebex.customViews.SlidingLayer;
import com.melmebex.customViews.TBDialog;
import com.melmebex.globalsearch.GlobalSearchFragment;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.network.SyncAsyncTask;
import com.melmebex.recevier.CheckForUpdateReceiver;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;
import java.util.Locale;

public class HomeActivity extends BaseActivity implements View.OnClickListener, OnFragmentInteractionListener, OnDataChangedListener, FragmentTransitionRequestListener, MyShowFragmentTransitionListener, ConversationInterface, HomeScreenController {


    /**
     * Checks whether a sync is in progress; if so, sync is not started again.
     */
    boolean isSyncRunning = false;

    /**
     * Set by each successful sync: true only when that sync ran before "is_synced" was stored,
     * then passed to downloadArtwork.
     */
    boolean showModule;

    private HomeIconFragment mIconListFragment;

    private SlidingLayer mSlidingLayer;


    /**
     * Picks where the custom background goes after a sync: the icon list fragment when true, this
     * activity otherwise.
     */
    private boolean isTablet = false;

    private boolean isSearchFragmentVisible = false;


    /**
     * Repeat interval of the update-check alarm in milliseconds, 15 minutes here until a sync
     * replaces it with the configured value.
     */
    private long syncTime = (60 * 1000) * 15;

    /**
     * Kept together with am so a later first-time sync can cancel the alarm scheduled before it.
     */
    private PendingIntent checkForUpdateIntent;

    private AlarmManager am;


    /**
     * Method use to start native application for viewing file ;
     *
     * @param uri               Uri of the file
     * @param originalFileNaame Original file name, used to determine the mime type
     * @return is application present  or not
     */


    public boolean startOtherAvailableApplicatoin(Uri uri, String originalFileNaame) {


        // The extension is the text after the last dot, so "report.PDF" gives "PDF", looked up as
        // "pdf"; a name with no dot gives lastIndexOf -1, so the whole name is used as the
        // extension.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        //get type of file
        String ext = originalFileNaame.substring(originalFileNaame.lastIndexOf(".") + 1);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String type = mimeTypeMap.getMimeTypeFromExtension(ext.toLowerCase(Locale.getDefault()));

        intent.setDataAndType(uri, type);
        // Lets the chosen viewer read the uri; setFlags replaces any flags already on the intent.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException anfe) {
            TBToast.makeToast(HomeActivity.this, "No Application Available to open this file.", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Runs a sync with the server and updates the screen when it completes.
     */
    public void sync() {

        if (TBUtils.isNetworkAvailable(HomeActivity.this)) {
            // The flag is set before the task starts and cleared first thing in the callback, so
            // taps during a running sync are ignored.
            if (!isSyncRunning) {
                isSyncRunning = true;
                SyncAsyncTask task = new SyncAsyncTask(HomeActivity.this, new ServiceInterface<String>() {

                    @Override
                    public void onComplete(String object) {
                        try {

                            // Cleared before anything that can throw, so the catch below never
                            // leaves sync locked.
                            isSyncRunning = false;
                            // An empty result counts as failure: "is_synced" stays unset, so the
                            // next good sync is still treated as the first.
                            if (TextUtils.isEmpty(object)) {
                                TBToast.makeToast(getApplicationContext(), getString(R.string.some_error_in_sync), Toast.LENGTH_LONG).show();

                            } else {
                                // Must be read before "is_synced" is written further down, or
                                // showModule and the alarm block would never see a first sync.
                                showModule = !TBUtils.getPreferences("is_synced", false, HomeActivity.this);
                                if (!TBUtils.getPreferences("is_synced", false, HomeActivity.this)) {


                                    if (am != null) {
                                        // Only one repeating update check is kept: the previous
                                        // one is cancelled before a new one is built.
                                        am.cancel(checkForUpdateIntent);
                                    }

                                    Intent alamElse = new Intent(getApplicationContext(), CheckForUpdateReceiver.class);

                                    checkForUpdateIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alamElse, PendingIntent.FLAG_IMMUTABLE);

                                    am = (AlarmManager) HomeActivity.this.getSystemService(Context.ALARM_SERVICE);
                                    // Converts configured minutes to milliseconds, e.g. 10 gives
                                    // 10 * 60 * 1000 = 600000.
                                    syncTime = TBConfiguration.getInstence(HomeActivity.this).getSyncTime() * 60 * 1000;

                                    am.setRepeating(AlarmManager.RTC_WAKEUP, 30 * 1000, syncTime, checkForUpdateIntent);
                                }

                                HomeActivity.this.setUpMessageIcon();
                                HomeActivity.this.setUpWhiteIconPhone();
                                TBToast.makeToast(HomeActivity.this, object, Toast.LENGTH_SHORT).show();
                                TBUtils.addPreferences("is_synced", true, getApplicationContext());
                                if (isTablet) {
                                    mIconListFragment.setCustomBackground();
                                } else {
                                    setCustomBackground();
                                }

                                // Both read and write storage permission must be granted for
                                // artwork to download below TIRAMISU.
                                boolean isPermissionGranted = ContextCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;


                                // From TIRAMISU on the storage check is skipped; below it, missing
                                // permission leads to a permission request instead of a download.
                                if(TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)){
                                    requestPostPermission();
                                    downloadArtwork(showModule);

                                } else {
                                    if(isPermissionGranted) {

                                        requestPostPermission();
                                        downloadArtwork(showModule);

                                    } else {

                                        requestStoragePermissions();
                                    }
                                }
                                // A finished sync clears the flag that marks a sync as required.
                                TBUtils.addPreferences("KEY_SYNC_REQUIRE", false, getApplicationContext());
                                //Broadcast the sync and refresh badge icons.
                                TBPushnotificationUtilities.displayMessage(HomeActivity.this, TBPushnotificationUtilities.BroadcastMessage.SYNC);
                                showBadgeIfRequire(TBPushnotificationUtilities.BroadcastMessage.ALL, false);
                            }
                        } catch (Exception e) {
                            // Failures in the UI updates are only logged; steps after the failing
                            // one are skipped for this sync.
                            e.printStackTrace();
                        }
                    }
                });
                task.execute();
            }
        } else {
            // Without a network no task starts and isSyncRunning is unchanged.
            TBDialog.show(this, R.string.intetnet_connection_is_required);
        }
    }

    @Override
    public void updateGloabalSearch(String term) {
        isSearchFragmentVisible = true;

        if (mSlidingLayer != null && mSlidingLayer.isOpened())
            mSlidingLayer.closeLayer(true);

        setScreenTitle(getString(R.string.global_search_title));
        // The main slot is reused when it already holds a search fragment; otherwise a new one is
        // made with the term passed as the "extra_search" argument.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("main_fragmnent");

        if (fragment != null && fragment instanceof GlobalSearchFragment) {
            GlobalSearchFragment fragment2 = (GlobalSearchFragment) fragment;
            if (!TextUtils.isEmpty(term))
                fragment2.updateResults(term);
            else {
                fragment2.updateResults(term);
            }
        } else {
            fragment = new GlobalSearchFragment();

            Bundle bundle = new Bundle();
            bundle.putString("extra_search", term);
            fragment.setArguments(bundle);

            showMainFragment(fragment, true);
        }
    }

    @Override
    public void updateOtherViews() {
        ((TBApplication) getApplicationContext()).reloadBannerAds();
        // The logo fragment may be absent from the current layout, so a null lookup is skipped.
        EventLogoFragment eventLogoFragment = (EventLogoFragment) getSupportFragmentManager().findFragmentById(R.id.event_logo_fragment);
        if (eventLogoFragment != null) {
            eventLogoFragment.showEventLogo();
        }

    }

}

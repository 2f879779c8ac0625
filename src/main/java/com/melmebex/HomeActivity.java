/*
 * Runs the home screen as a two-pane host: a main pane (`left_container`) and a detail pane
 * (`detail_container`) inside a sliding layer. Navigation requests from the home icons and the My
 * Show fragments arrive through the two `navigateFragmentTo` overloads. Each one ends in
 * `showMainFragment`, which replaces the main pane, can push a back-stack entry and can set the
 * title, or in `showDetailFragment`, which opens the sliding layer first. On phones the profile
 * screens open as separate activities instead. The home background artwork is loaded from the
 * assets, from a local file or by download, then scaled to the screen width.
 *
 * Drives the main home screen: it fetches the app configuration from the server and redraws the
 * module icons when it changes, checks for a newer app version, and opens modules, alerts,
 * attendees and schedule items from notifications. Tablets show content as fragments inside this
 * activity, and phones start a separate activity instead. The isTablet flag picks that branch in
 * every open method. Server calls report back through ServiceInterfaceNew callbacks, which then
 * update the dialogs, icons and fragments. mHandler is shared with LoginController and delays the
 * first module display.
 *
 * Runs the home screen in one of two layouts: a single-panel phone layout where modules open as
 * separate activities, or a tablet layout with a drawer menu and a right-aligned sliding detail
 * layer. Setup attaches the shared HomeIconFragment and wires click and search listeners. On
 * tablets it also reads the launch intent's extras to open an alert, schedule clone or attendee
 * detail from a notification; otherwise, once a sync has completed, it shows the schedule or child
 * module. Feature flags in the TBConfiguration app config decide which icons, sliders, about
 * screens and terms dialogs appear. Once-only behaviour (permission prompts, the sync hint, the
 * opening slider) is remembered in preferences, and badge counts are read back from preferences
 * when a broadcast arrives.
 *
 * Handles the home screen's session lifecycle. It chooses between a first full sync and a
 * repeating update check, tears down a user session on logout, and finishes an artwork download by
 * refreshing configuration and showing first-run popups. Session state is spread over shared
 * preferences written through TBUtils, the user fields on TBApplication and two database tables.
 * Some preference keys are unscoped; others carry a prefix from TBApplication.getPrefName for the
 * current child event or the parent website. The 'is_synced' flag that the logout paths reset is
 * what startSyncOrCheckForUpdate reads to decide whether the next start runs a full sync.
 *
 * Runs the app's home screen: a drawer menu, a main list fragment, and on tablets a sliding detail
 * layer that holds a second fragment. onCreate inflates the layout and treats the device as a
 * tablet when the detail layer is present. It then wires the header buttons, badges and an in-app
 * broadcast receiver. Header clicks, fragment callbacks and notification intents all lead to
 * opening a module or detail, resetting the icon list selection, and refreshing the main list
 * whenever the detail layer closes. The static isDetailOpen flag is cleared each time the layer
 * closes, and onDestroy undoes the receiver and alarm setup.
 *
 * Turns a tap on a home-screen module tile into the screen for that module. showView upper-cases
 * the tile's label into a Module constant, then applies two gates based on the tile's is_active
 * value and stored preferences. Passcode-locked tiles go to showLoginPopup, and tiles that need a
 * signed-in user show a dialog whose Login button calls doLogout. Tiles that pass either open as a
 * fragment inside this activity through showMainFragment when isTablet is true, or start a
 * separate activity carrying the tile's icon_name as Intent.EXTRA_TITLE. On tablets the sliding
 * layer, search mode and fragment back stack are reset first, and the soft keyboard is hidden
 * last.
 *
 * Acts as the home screen: it opens downloaded files in another installed app, runs a server sync
 * and reacts to its result, shows the global search screen in the main fragment slot, and
 * refreshes banner ads and the event logo. A sync runs only with a network and only when none is
 * in progress, guarded by isSyncRunning. Its callback reads the "is_synced" preference before
 * setting it, so the first successful sync alone schedules the repeating update-check alarm kept
 * in am and checkForUpdateIntent.
 */
package com.melmebex;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.attendee.AttendeeDetailContainer;
import com.melmebex.attendee.AttendeeFragment;
import com.melmebex.common.ui.MapItContainerFragment;
import com.melmebex.common.ui.TBWebViewContainer;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.customViews.BadgeView;
import com.melmebex.customViews.SlidingLayer;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.exhibitor.ExhibitorDetailContainer;
import com.melmebex.exhibitor.ExhibitorFragment;
import com.melmebex.leadretrieval.AddLeadFragment;
import com.melmebex.myprofile.EditMyProfileActivity;
import com.melmebex.myprofile.EditMyProfileFragment;
import com.melmebex.myprofile.MyProfileActivity;
import com.melmebex.myprofile.MyProfileFragment;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.myshow.MyShowMyBoothListFragment;
import com.melmebex.myshow.MyShowMyCheckinsListFragment;
import com.melmebex.myshow.MyShowMyCityListContainerFragment;
import com.melmebex.myshow.MyShowMyContactsListFragment;
import com.melmebex.myshow.MyShowMyLeadsListFragment;
import com.melmebex.myshow.MyShowMyNotesListFragment;
import com.melmebex.myshow.MyShowMyNotes_NotesList_ListFragment;
import com.melmebex.myshow.MyShowMyScheduleListFragment;
import com.melmebex.myshow.MyShowMySchedulePersonalEventFragment;
import com.melmebex.myshow.MyShowMyScheduleSixListFragment;
import com.melmebex.myshow.MyShowMySchedulecloneListFragment;
import com.melmebex.schedule.ScheduleDetail;
import com.melmebex.schedule.ScheduleFragment;
import com.melmebex.scheduleclone.ScheduleCloneDetail;
import com.melmebex.scheduleclone.ScheduleCloneFragment;
import com.melmebex.scheduleclone.ScheduleSixFragment;
import com.melmebex.settings.SettingPrivacyFragment;
import com.melmebex.speaker.SpeakerDetailContainer;
import com.melmebex.speaker.SpeakerFragment;
import com.melmebex.surveys.ScheduleSurveyContainerFragment;
import com.melmebex.topspot.MapContainerFragment;
import com.melmebex.topspot.TopSpotContainerFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.melmebex.alert.AlertsActivity;
import com.melmebex.alert.AlertsListFragment;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.WebViewFragment;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.globalsearch.GlobalSearchFragment;
import com.melmebex.login.LoginController;
import com.melmebex.network.GetConfigurationTask;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBToast;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Build;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentManager;
import com.melmebex.about.AboutActivity;
import com.melmebex.about.AboutFragment;
import com.melmebex.about.InfoAboutDetailActivity;
import com.melmebex.about.InfoAboutDetailFragment;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.login.TermsAndConditionDialog;
import com.melmebex.slider.SliderActivity;
import java.sql.SQLException;
import com.melmebex.artwork.DownloadArtworkTask;
import com.melmebex.login.LoginActivity;
import com.melmebex.recevier.CheckForUpdateReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import com.melmebex.globalsearch.GlobalSearchActivity;
import com.melmebex.schedule.ScheduleDetailFragment;
import com.melmebex.speaker.SpeakerDetailFragment;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.HomeIconFragment.Module;
import com.melmebex.clientChallenge.ChallengeFragment;
import com.melmebex.clientChallenge.ChallengeListActivity;
import com.melmebex.clone.CloneDAOImpl;
import com.melmebex.clone.CloneListActivity;
import com.melmebex.clone.CloneListFragment;
import com.melmebex.clone.CloneModel;
import com.melmebex.common.ui.SendAlertWebViewFragment;
import com.melmebex.common.ui.TBSendAlertWebViewActivity;
import com.melmebex.conversation.ConversationActivity;
import com.melmebex.conversation.ConversationWebFragment;
import com.melmebex.crackthecode.CrackTheCodeFragment;
import com.melmebex.crackthecode.CrackTheCodeListActivity;
import com.melmebex.exhibitor.ExhibitorListActivity;
import com.melmebex.faqs.FAQListActivity;
import com.melmebex.faqs.FaqsFragment;
import com.melmebex.floorplan.FloorPlanListActivity;
import com.melmebex.floorplan.FloorPlanListFragment;
import com.melmebex.help.HelpActivity;
import com.melmebex.help.HelpFragment;
import com.melmebex.leadretrieval.LeadsScannerActivity;
import com.melmebex.leadretrieval.LeadsScannerFragment;
import com.melmebex.leadretrieval.ViewBarCodeActivity;
import com.melmebex.leadretrieval.ViewBarcodeFragment;
import com.melmebex.messages.ThreadMessagesListActivity;
import com.melmebex.messages.ThreadMessagesListFragment;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.multievent.EventsListFragment;
import com.melmebex.myshow.MyShowListActivity;
import com.melmebex.myshow.MyShowListFragment;
import com.melmebex.myshow.MyShowMyCheckinsListActivity;
import com.melmebex.photogallary.PhotoGridActivity;
import com.melmebex.photogallary.PhotoGridFragment;
import com.melmebex.qrcode.QrCodeActivity;
import com.melmebex.qrcode.QrCodeScannerFragment;
import com.melmebex.schedule.ScheduleListActivity;
import com.melmebex.scheduleclone.ScheduleSixListActivity;
import com.melmebex.settings.SettingsActivity;
import com.melmebex.settings.SettingsFragment;
import com.melmebex.showdaily.ShowdailyFragment;
import com.melmebex.showdaily.ShowdailyListActivity;
import com.melmebex.socialWall.SocialWallActivity;
import com.melmebex.socialWall.SocialWallWebFragment;
import com.melmebex.speaker.SpeakersListActivity;
import com.melmebex.sponsor.SponsorFragment;
import com.melmebex.sponsor.SponsorListActivity;
import com.melmebex.support.SupportActivity;
import com.melmebex.support.SupportFragment;
import com.melmebex.surveys.SurveyActivity;
import com.melmebex.surveys.SurveyFragment;
import com.melmebex.topspot.TopSpotActivity;
import com.melmebex.venues.VenuesFragment;
import com.melmebex.venues.VenuesListActivity;
import android.content.ActivityNotFoundException;
import com.melmebex.customViews.EventLogoFragment;
import com.melmebex.network.SyncAsyncTask;

/**
 * Because this activity answers many fragment callbacks itself, the pane a screen lands in and its
 * title are decided here, not by the fragment being shown.
 *
 * Implements the callback interfaces its fragments use to ask for a detail view, a list refresh, a
 * drawer toggle or a title change, so this activity is the single router between them.
 *
 * Implements several listener and controller interfaces. Of its members, showView stands out:
 * it overrides an inherited method and is the one place where a module tile becomes a screen, a
 * dialog, a share sheet or a logout.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, OnFragmentInteractionListener, OnDataChangedListener, FragmentTransitionRequestListener, MyShowFragmentTransitionListener, ConversationInterface, HomeScreenController {

    /**
     * Tags for the fragment in each pane. Every replace reuses the same tag, so a container holds
     * at most one fragment under its tag.
     */
    public static final String MAIN_FRAGMENT = "main_fragmnent";
    public static final String DETAIL_FRAGMENT = "detail_fragment";
    private static final int REQUEST_POST = 5;

    private final String TAG = this.getClass().getName();
    private BadgeView mMessageBadge;
    private BadgeView mAlertBadge;
    private View mAlertButton;
    private View mMessageButton;
    private AlarmManager am;
    private PendingIntent checkForUpdateIntent;
    boolean isSyncRunning = false;
    boolean popupPrompt = false;
    private TextView mScreenTitle;
    private SlidingLayer mSlidingLayer;
    private boolean isTablet = false;
    private String myProfileIconName = null;
    private HomeIconFragment mIconListFragment;
    private EditText mGloablaEditText;
    boolean showModule;

    private boolean isSearchActive = false;
    private boolean isSearchFragmentVisible = false;
    private Handler mHandler;
    /**
     * 15 * 60 * 1000 = 900,000 milliseconds, that is fifteen minutes.
     */
    private long syncTime = 15 * 60 * 1000;
    private DrawerLayout mDrawerLayout;
    private BadgeView mSyncBadge;
    private boolean hasFocus = false;
    private static final int REQUEST_STORAGE = 4;
    /**
     * Read and write external storage permissions, grouped so they can be asked for together.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Receives push notification broadcasts and updates the badges
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sender must put a serializable BroadcastMessage under "message". The sync flag
            // falls back to false when the extra is absent, so badges update without forcing a
            // sync.
            TBPushnotificationUtilities.BroadcastMessage message = (TBPushnotificationUtilities.BroadcastMessage) intent.getExtras().getSerializable("message");
            showBadgeIfRequire(message, intent.getBooleanExtra("EXTRA_SYNC_REQUIRE", false));
            Logger.d(TAG, "Message Type: " + message);
        }
    };

    /**
     * Uses the artwork name stored in the database when one is present, going through the string
     * overload. Otherwise it shows the bundled `bg_home` drawable, so the view always ends up with
     * some background.
     */
    private void setCustomBackground(){

        DatabaseHandler handler  = DatabaseHandler.getDatabaseInstence(this);
        ArtworkImageModel model = handler.getCustomBackground();
        if(model != null){
            setCustomBackground(model.getImage_name());
        }else{
            findViewById(R.id.custom_background).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home));
        }

    }

    /**
     * Defaults the arguments to null, so the fragment keeps any arguments it already has.
     */
    private void showMainFragment(Fragment mainFragment, boolean isBackRequire) {
        showMainFragment(mainFragment, isBackRequire, null);
    }

    @Override
    public void navigateFragmentTo(final HomeIconFragment.Module module) {
        // The attendee id from the application decides the profile path: an empty value or "0" is
        // treated as no profile yet, so the user is sent to editing instead of viewing.
        final String attendeeId = ((TBApplication)getApplicationContext()).getAttendeeId();

        Log.d(TAG, "Attendee id: "+attendeeId);

        switch (module){

            case MYPROFILE:
                if(TextUtils.isEmpty(attendeeId) || "0".equals(attendeeId)){
                    // Tablets show profile screens inside the main pane. Phones launch a full
                    // activity, with the title passed as EXTRA_TITLE.
                    if(isTablet){
                        showMainFragment(new EditMyProfileFragment());
                    }else{
                        Intent mIntent = new Intent(this, EditMyProfileActivity.class);
                        mIntent.putExtra(Intent.EXTRA_TITLE,"Edit Profile");
                        startActivity(mIntent);
                    }
                }else{
                    if(isTablet){
                        while(getSupportFragmentManager().popBackStackImmediate());
                        showMainFragment(new MyProfileFragment());
                    }else{
                        Intent mIntent = new Intent(this, MyProfileActivity.class);
                        mIntent.putExtra(Intent.EXTRA_TITLE,myProfileIconName);
                        startActivity(mIntent);
                    }

                }

                break;

            case OPEN_EDIT_PROFILE:
                // Only emptiness is checked here, so an id of "0" still opens editing, unlike
                // MYPROFILE. On tablets the edit screen is pushed onto the back stack so Back
                // returns to the previous main fragment.
                if( !TextUtils.isEmpty(attendeeId)) {
                    if(isTablet){
                        showMainFragment(new EditMyProfileFragment(), true);
                    }else{
                        Intent mIntent = new Intent(this, EditMyProfileActivity.class);
                        mIntent.putExtra(Intent.EXTRA_TITLE,"Edit Profile");
                        startActivity(mIntent);
                    }
                }
                break;

        }

    }

    public void showDetailFragment(BaseFragment detailFragment){
        showDetailFragment(detailFragment,null);
    }


    private String oldTitle = "";
    /**
     * Opens the sliding layer only when it is closed, then swaps the detail fragment. When the
     * layer opens, `onDataChangedListener(0)` is called once, before the new fragment is attached.
     */
    public void showDetailFragment(BaseFragment detailFragment, Bundle args){

        if(!mSlidingLayer.isOpened()){
            mSlidingLayer.openLayer(true);
            isDetailOpen = true;
            onDataChangedListener(0);
        }
        // While a search is active, the search side is told about the new detail fragment before
        // it is shown.
        if(isSearchActive){
           notifyGloabalFragment(detailFragment);
        }
        // Set again even when the layer was already open, so the flag stays true while any detail
        // fragment is showing.
        isDetailOpen = true;
        if(args!= null){
            detailFragment.setArguments(args);
        }

        // The detail replacement is not added to the back stack. Each call discards the previous
        // detail fragment, and Back does not restore it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
        ft.replace(R.id.detail_container,detailFragment,DETAIL_FRAGMENT);
        ft.commit();
    }

    public void showMainFragment(Fragment mainFragment){
        showMainFragment(mainFragment,false);
    }

    /**
     * An empty or null title leaves the current screen title unchanged. It is set before the
     * transaction is committed.
     */
    private void showMainFragment(Fragment mainFragment,String title, boolean isBackRequire,Bundle args) {
        if(!TextUtils.isEmpty(title)){
            setScreenTitle(title);
        }
        showMainFragment(mainFragment,isBackRequire,args);

    }



    /**
     * Static, so every instance of this activity shares it. `showDetailFragment` sets it true.
     */
    public static boolean isDetailOpen = false;

    /**
     * Scales the artwork in proportion to the screen width. A null drawable or a drawable with no
     * bitmap leaves the background untouched.
     */
    public void setCustomBackground(BitmapDrawable drawable){
        if(drawable == null)
            return;
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        Bitmap bmp = drawable.getBitmap();

        if(bmp!=null){
            float currentWidth = displaymetrics.widthPixels;
            // artwork is designed for an 800 pixel wide screen
            float sourceWidth = 800;
            // Example: on a 1080-pixel-wide screen the ratio is 1080/800 = 1.35. An 800x1280
            // bitmap then becomes floor(1080) x floor(1728) = 1080x1728 before it is applied.
            double ratio =  currentWidth/sourceWidth;

            // An exact ratio of 1 means the screen is 800 pixels wide, so the bitmap is used as is
            // and no scaled copy is made.
            if(ratio == 1){
                findViewById(R.id.custom_background).setBackgroundDrawable(drawable);
            }else{
                float newWidth = (int)Math.floor(bmp.getWidth() * ratio);
                float newHeight = (int)Math.floor(bmp.getHeight() * ratio);

                Logger.d(TAG,"New width and Height: "+newWidth +"x"+newHeight);
                drawable = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(bmp, (int) newWidth, (int) newHeight, true));
                findViewById(R.id.custom_background).setBackgroundDrawable(drawable);
            }

        }

    }

    /**
     * All main-pane overloads end here. The new fragment replaces whatever sits in
     * `left_container`.
     */
    private void showMainFragment(Fragment mainFragment, boolean isBackRequire, Bundle args) {


        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


        // Only with a back-stack entry does Back bring the previous main fragment back. Without
        // one, the replaced fragment is gone.
        if(isBackRequire) {
            ft.addToBackStack(null);
        }


         if(args!= null){
            mainFragment.setArguments(args);
        }

        // Must come before `replace`, because animations apply only to operations added after this
        // call. The third and fourth animations run when the back stack is popped.
        ft.setCustomAnimations(R.anim.anim_fragment_in,R.anim.anim_fragment_out,R.anim.anim_fragment_in,R.anim.anim_fragment_out);
        ft.replace(R.id.left_container, mainFragment, MAIN_FRAGMENT);
        ft.commit();

    }

    /**
     * Looks for the artwork in three places, in order: the bundled assets, the app directory, and
     * finally a download into that directory. Each source that succeeds hands a BitmapDrawable to
     * the scaling overload.
     */
    public void setCustomBackground(final String background){

        final String dirPath = ((TBApplication)getApplicationContext()).getDirectoryPath();

        File dir = new File(dirPath);
        // Ensures the target directory exists before the download below writes into it.
        dir.mkdirs();

        InputStream is = null;
        // A missing asset throws IOException, which leaves `is` null and sends the lookup on to
        // the local file.
        try {
            // get input stream
            is =getAssets().open(background);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if(is != null){
            BufferedInputStream bis = new BufferedInputStream(is);

            setCustomBackground(new BitmapDrawable(getResources(), bis));

            try {
                // Closed only after the BitmapDrawable constructor has decoded the stream.
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }else{
            // The path is built by plain concatenation, so the directory path is expected to end
            // with a separator.
            final File outputFile = new File(dirPath+background);

            if (outputFile.exists()) {
                setCustomBackground(new BitmapDrawable(getResources(), outputFile.getAbsolutePath()));
            }else{
                // Downloading runs off the UI thread. `onPostExecute` runs on the UI thread, where
                // applying the background to the view is allowed.
                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // The source URL joins the configured base path, the Android artwork path
                        // and the file name. The file is saved under the same name in the app
                        // directory, so the next call finds it locally.
                        return TBUtils.downloadImageFile(TBConfiguration.getInstence(HomeActivity.this).getPathConfig().getBase_path() + TBConfiguration.getInstence(HomeActivity.this).getPathConfig().getArtwork_android() + background, ((TBApplication)getApplicationContext()).getDirectoryPath(), background);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {

                        // On a failed download nothing changes and the current background stays.
                        if(result){
                            setCustomBackground(new BitmapDrawable(getResources(), outputFile.getAbsolutePath()));
                        }
                    }
                }.execute();
            }
        }
    }

    @Override
    public void navigateFragmentTo(final MyShowModule module, Bundle args) {

        // List modules go to the main pane with a title from the app config and a back-stack
        // entry. Detail, map and survey modules go to the sliding detail pane.
        switch (module){

            case MYSHOW_MYNOTES:

                showMainFragment(new MyShowMyNotesListFragment(), TBConfiguration.getInstence(this).getAppConfig().getMyNotes().getValue(), true, args);
                break;

            case MYSHOW_MYCITY:
                showMainFragment(new MyShowMyCityListContainerFragment(), TBConfiguration.getInstence(this).getAppConfig().getMyCity().getValue(), true, args);

                break;

            case MYSHOW_MYBOOTHS:

                showMainFragment(new MyShowMyBoothListFragment(), TBConfiguration.getInstence(this).getAppConfig().getMyBooths().getValue(), true, args);

                break;

            case MYSHOW_MYCONTACTS:

                showMainFragment(new MyShowMyContactsListFragment(), TBConfiguration.getInstence(this).getAppConfig().getMyContacts().getValue(), true, args);

                break;

            case MYSHOW_MYSCHEDULE:


                showMainFragment(new MyShowMyScheduleListFragment(), TBConfiguration.getInstence(this).getAppConfig().getMySchedule().getValue(), true, args);

                break;
            case MYSHOW_MYSCHEDULECLONE:

                // The cloned schedule lists share one fragment class and are told apart by
                // "schedule_event_type": 3 for clone, 4 for sub-clone, 5 for five and 6 for six.
                // These cases write into args, so callers must pass a Bundle.
                args.putString("schedule_event_type", String.valueOf(3));
                showMainFragment(new MyShowMySchedulecloneListFragment(), TBConfiguration.getInstence(this).getAppConfig().getMyScheduleClone().getValue(), true, args);

                break;
            case MYSHOW_MYSCHEDULESUBCLONE:

                args.putString("schedule_event_type", String.valueOf(4));
                showMainFragment(new MyShowMySchedulecloneListFragment(), TBConfiguration.getInstence(this).getAppConfig().getMyScheduleSubClone().getValue(), true, args);

                break;
            case MYSHOW_MYSCHEDULEFIVE:

                args.putString("schedule_event_type", String.valueOf(5));
                showMainFragment(new MyShowMySchedulecloneListFragment(), TBConfiguration.getInstence(this).getAppConfig().getMyScheduleFive().getValue(), true, args);

                break;
            case MYSHOW_MYSCHEDULESIX:

                args.putString("schedule_event_type", String.valueOf(6));
                showMainFragment(new MyShowMyScheduleSixListFragment(), TBConfiguration.getInstence(this).getAppConfig().getMyScheduleSix().getValue(), true, args);
                break;

            case MYSHOW_MYCHECKINS:
                showMainFragment(new MyShowMyCheckinsListFragment(), TBConfiguration.getInstence(this).getAppConfig().getMyCheckIns().getValue(), true, args);
                break;

            case MYSHOW_MYLEADS:
                showMainFragment(new MyShowMyLeadsListFragment(), TBConfiguration.getInstence(this).getAppConfig().getMyLeads().getValue(), true, args);
                break;

            case MYSHOW_MYLEADS_ADD_LEAD:
                showMainFragment(new AddLeadFragment(),getString(R.string.title_lead_view), true, args);
                break;

            case MYSHOW_MAP_IT_ADDRESS:
                showDetailFragment(new MapContainerFragment(),args);
                break;

            case MYSHOW_MYSCHEDULE_PERSONAL_EVENT:
                showMainFragment(new MyShowMySchedulePersonalEventFragment(),"Personal Meeting", true, args);
                break;

            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_DETAIL:
                showDetailFragment(new ScheduleDetail(),args);
                break;
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE_DETAIL:
                showDetailFragment(new ScheduleCloneDetail(),args);
                break;
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE:
                // The saved data is static and shared by every instance, so it is cleared before a
                // new fragment is made. The schedule then opens fresh instead of with the last
                // saved state.
                ScheduleCloneFragment.mScheduleSavedData = null;
                showMainFragment(new ScheduleCloneFragment(), TBConfiguration.getInstence(this).getScheduleCloneModuleInfo().getIcon_name(), true, args);
                break;

            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_SUB_CLONE:
                ScheduleCloneFragment.mScheduleSavedData = null;
                showMainFragment(new ScheduleCloneFragment(), TBConfiguration.getInstence(this).getScheduleSubCloneModuleInfo().getIcon_name(), true, args);
                break;
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_FIVE:
                ScheduleCloneFragment.mScheduleSavedData = null;
                showMainFragment(new ScheduleCloneFragment(), TBConfiguration.getInstence(this).getScheduleFiveModuleInfo().getIcon_name(), true, args);
                break;
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_SIX:
                ScheduleCloneFragment.mScheduleSavedData = null;
                showMainFragment(new ScheduleSixFragment(), TBConfiguration.getInstence(this).getScheduleSixModuleInfo().getIcon_name(), true, args);
                break;
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT:
                ScheduleFragment.mScheduleSavedData = null;
                showMainFragment(new ScheduleFragment(), TBConfiguration.getInstence(this).getScheduleModuleInfo().getIcon_name(), true, args);
                break;
            case MYSHOW_MYSCHEDULE_MAP_IT_EVENT:
                showDetailFragment(new MapItContainerFragment(),args);
                break;
            case MYSHOW_MYSCHEDULE_RATE_IT_SURVEY:
                showDetailFragment(new ScheduleSurveyContainerFragment(),args);
                break;
            case MYSHOW_MYSCHEDULE_RATE_IT_SURVEY_URL:
                showDetailFragment(new TBWebViewContainer(),args);
                break;

            case MYSHOW_MYBOOTH_MAP_IT_EVENT:
                showDetailFragment(new MapItContainerFragment(),args);
                break;
            case MYSHOW_MYCONTACTS_PICK_ATTENDEE:
                showMainFragment(new AttendeeFragment(), TBConfiguration.getInstence(this).getAttendeeModuleInfo().getIcon_name(), true, args);
                break;
            case MYSHOW_MYCONTACTS_PICK_SPEAKER:
                showMainFragment(new SpeakerFragment(), TBConfiguration.getInstence(this).getspeakerModuleInfo().getIcon_name(), true, args);
                break;
            case MYSHOW_MYBOOTHS_PICK_BOOTH:
                showMainFragment(new ExhibitorFragment(), TBConfiguration.getInstence(this).getExhibitorModuleInfo().getIcon_name(), true, args);
                break;
            case MYSHOW_MYBOOTHS_BOOTH_DETAIL:
                showDetailFragment(new ExhibitorDetailContainer(),args);
                break;

            case MYSHOW_MYNOTES_LIST:
                showDetailFragment(new MyShowMyNotes_NotesList_ListFragment(),args);
                break;
            case MYSHOW_MYCITY_PICK:
                showMainFragment(new TopSpotContainerFragment(), TBConfiguration.getInstence(this).getAppConfig().getCityModuleInfo().getIcon_name(), true, args);
                break;
            case MYSHOW_MYCONTACTS_ATTENDEE_DETAIL:
                showDetailFragment(new AttendeeDetailContainer(),args);
                break;
            case MYSHOW_MYCONTACTS_SPEAKER_DETAIL:
                showDetailFragment(new SpeakerDetailContainer(),args);
                break;

            // Opens the side drawer from its starting edge and leaves both panes as they are.
            case OPEN_SLIDING_DRAWER:
                mDrawerLayout.openDrawer(Gravity.START);
                break;

            case SETTING_POLICY:
                showMainFragment(new SettingPrivacyFragment(), "Settings", true, args);
                break;
            // Modules that are not listed here fall through to `onFragmentInteraction` with a null
            // argument.
            default:

                onFragmentInteraction(null);

                break;
        }

    }

    /**
     * Only on phones. A child event, marked by a parent website id that is neither empty nor "0",
     * gets a visible back button.
     */
    private void checkForChildEvent(){
        if (!isTablet) {

            String parent_website_id = TBConfiguration.getInstence(this).getParentWebsiteId();
            if (!TextUtils.isEmpty(parent_website_id) && !"0".equalsIgnoreCase(parent_website_id)) {
                View imgBtnBack = findViewById(R.id.img_btn_parent_back);
                imgBtnBack.setVisibility(View.VISIBLE);
                // The button's clicks are routed to this activity's `onClick`.
                imgBtnBack.setOnClickListener(this);
            }

        }
    }


	/**
	 * Posts the platform to the version check endpoint and compares the returned version with the
	 * installed one; any difference, older or newer, triggers the download prompt.
	 */
	private void checkForVersionUpdate() {
		((TBApplication) getApplicationContext()).getmWebsiteId();
		String url = getString(R.string.server_url) + getString(R.string.checkVersion);
		JSONObject request = new JSONObject();
		try {
			request.put("platform", getString(R.string.is_android_app));
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
		}
		Logger.d(TAG, url);
		new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

			@Override
			public void onComplete(String result, String jsonNode, String errorCode) {

				// Only the combination of error code "0" and an empty body is treated as a failed
				// call; every other response goes on to JSON parsing, and parse failures land in
				// the catch below.
				if (errorCode.equals("0") && TextUtils.isEmpty(result)) {
					Logger.e(TAG, "Error in getting server response");
				} else {

					try {
						JSONObject responce = new JSONObject(result);
						String version = responce.getString("version");
						if (!TextUtils.isEmpty(version)) {
							// Plain string inequality, so for example a server "2.1" against an
							// installed "2.1.0" still shows the prompt.
							if (!version.equals(TBUtils.getAppVersion(HomeActivity.this))) {
								TBDialog.show(HomeActivity.this,
										"A new version of this app is now available. Would you like to download it now?",
										"New Version Available", "Download", "No", new ISimpleDialogListener() {
											@Override
											public void onPositiveButtonClicked(int requestCode) {
												// Builds the store redirect link from the configured
												// base and redirect paths plus the current website
												// id, and opens it with whatever app handles
												// ACTION_VIEW.
												String downloadUrl = TBConfiguration.getInstence(HomeActivity.this)
														.getPathConfig().getBase_url()
														+ TBConfiguration.getInstence(HomeActivity.this).getPathConfig().getRedirect_url()
														+ "id=" + ((TBApplication) getApplicationContext()).getmWebsiteId();
												Intent i = new Intent(Intent.ACTION_VIEW);
												i.setData(Uri.parse(downloadUrl));
												startActivity(i);
											}

											@Override
											public void onNegativeButtonClicked(int requestCode) {
											}
										});
							}
						}
					} catch (Exception e) {
						Logger.e(TAG, e.getMessage());
					}

				}

			}
		}).execute(url, request.toString(), ((TBApplication) getApplicationContext()).getUserToken());
	}

	/**
	 * Runs the normal startup without fetching artwork: it refreshes the configuration, updates
	 * the views, shows the slider and, on the very first run only, the terms popup.
	 */
	private void donotDownloadArtwork() {
		getConfigurationFromServer();
		updateOtherViews();
		// Waits 200 ms before picking a default module, so the tablet opens the schedule module if
		// it is active, or else its child module; if neither is active, nothing opens.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isTablet) {
					if (showModule) {
						AppModuleInfo scheduleMoudule = TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getScheduleModuleInfo();
						if (scheduleMoudule != null && scheduleMoudule.getIs_active() != 0) {
							showView(scheduleMoudule);
						} else {
							AppModuleInfo scheduleSubModule = TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getChildModuleInfo();
							if (scheduleSubModule != null && scheduleSubModule.getIs_active() != 0) {
								showView(scheduleSubModule);
							}
						}
					}
				}

			}
		}, 200);
		showSlider();
		// The SHOW_ON_MAIN_SCREEN preference is set right after the popup, so the terms popup
		// appears once per install, not on every launch.
		if (!TBUtils.getPreferences("SHOW_ON_MAIN_SCREEN", false, HomeActivity.this)) {
			showTermOfUsePopup();
			TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN", true, HomeActivity.this);
		}
	}

	/**
	 * Toggles the global search bar; activating it anchors the field to the right of the button
	 * container and clears the icon selection, and deactivating it undoes the layout, hides the
	 * keyboard and empties the field.
	 */
	private void enableSearch(boolean active) {
		if (active) {
			if (!isSearchActive) {
				oldTitle = mScreenTitle.getText().toString();
				isSearchActive = true;
				findViewById(R.id.button_cancel_search).setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGloablaEditText.getLayoutParams();
				params.addRule(RelativeLayout.RIGHT_OF, R.id.button_container);
				mGloablaEditText.setLayoutParams(params);
				if (mIconListFragment != null) {
					mIconListFragment.resetSelection();
				}
			}
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGloablaEditText.getLayoutParams();
			// An anchor id of 0 removes the RIGHT_OF rule, which lets the field take back its
			// original width.
			params.addRule(RelativeLayout.RIGHT_OF, 0);
			mGloablaEditText.setLayoutParams(params);
			findViewById(R.id.button_cancel_search).setVisibility(View.GONE);
			isSearchActive = false;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mGloablaEditText.getWindowToken(), 0);
			mGloablaEditText.setText("");
		}
	}

	/**
	 * Requests the configuration with the last stored update time, so the server can report what
	 * changed since then; the reply is a plain status string that this method dispatches on.
	 */
	private void getConfigurationFromServer() {

		Logger.d(TAG, "Called: getConfigurationFromServer: 1");
		// Always sent as "0" for the multievents parameter.
		String versionNumber = "0";
		String websiteId = ((TBApplication) getApplicationContext()).getmWebsiteId();
		String lastUpdatedDate = TBUtils.getPreferences("latest_time", "", HomeActivity.this);
		try {
			// The stored timestamp may hold spaces or colons, so it is URL-encoded; if encoding
			// fails, an empty date is sent instead.
			lastUpdatedDate = URLEncoder.encode(lastUpdatedDate, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.d(TAG, e.getMessage());
			lastUpdatedDate = "";
		}
		String parentWebsiteId = TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId();
		String userId = ((TBApplication) getApplicationContext()).getUserId_2();

		String pWId = TBConfiguration.getInstence(getApplicationContext()).getParentWebsiteId();
		String prefUserId = TBUtils.getPreferences(((TBApplication) getApplicationContext()).getPrefName(pWId), "key_user_id", "",
				getApplicationContext());
		String url;
		// A parent website id of "0" and a non-zero one produce the same query; only a missing
		// parent id changes it, sending the stored user id as user_id and dropping puser_id.
		if (!TextUtils.isEmpty(parentWebsiteId) && !"0".equalsIgnoreCase(parentWebsiteId)) {
			url = getString(R.string.server_url) + getString(R.string.get_data_utf8_url) + "getConfig=yes&multievents=" + versionNumber + "&website_id="
					+ websiteId + "&updated_date=" + lastUpdatedDate + "&puser_id=" + prefUserId + "&user_id=" + userId + "&user_group="
					+ TBUtils.getPreferences("user_group", "", getApplicationContext());
		} else if (!TextUtils.isEmpty(parentWebsiteId) && "0".equalsIgnoreCase(parentWebsiteId)) {
			url = getString(R.string.server_url) + getString(R.string.get_data_utf8_url) + "getConfig=yes&multievents=" + versionNumber + "&website_id="
					+ websiteId + "&updated_date=" + lastUpdatedDate + "&puser_id=" + prefUserId + "&user_id=" + userId + "&user_group="
					+ TBUtils.getPreferences("user_group", "", getApplicationContext());
		} else {
			url = getString(R.string.server_url) + getString(R.string.get_data_utf8_url) + "getConfig=yes&multievents=" + versionNumber + "&website_id="
					+ websiteId + "&updated_date=" + lastUpdatedDate + "&user_id=" + prefUserId + "&user_group="
					+ TBUtils.getPreferences("user_group", "", getApplicationContext());
		}

		Logger.d(TAG, url);

		new GetConfigurationTask(HomeActivity.this, new ServiceInterfaceNew<String>() {

			@Override
			public void onComplete(String result, String jsonNode, String errorCode) {

				try {

					Logger.d(TAG, "Called: getConfigurationFromServer: 2");
					// Empty, "0" and "false" replies mean nothing changed, so the screen is left
					// as it is.
					if (!TextUtils.isEmpty(result) && !"0".equals(result) && !"false".equals(result)) {
						if ("app_logout".equalsIgnoreCase(result)) {
							TBToast.makeToast(
									HomeActivity.this,
									"The Event Organizer has disabled your Login. If you feel this has been done in error, please contact the Event Organizer.",
									Toast.LENGTH_LONG).show();
							doLogout();
						} else if ("parent_logout".equalsIgnoreCase(result)) {
							doParentLogout();
							doLogout();
							TBToast.makeToast(
									HomeActivity.this,
									"The Event Organizer has disabled your Login. If you feel this has been done in error, please contact the Event Organizer.",
									Toast.LENGTH_LONG).show();

						} else if (result.equalsIgnoreCase("LOAD_CONFIG_ERROR")) {
							Logger.d(TAG, "Error while loading configuration");
						} else {
							String forceLogout = TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getForceLogout();
							if (!TextUtils.isEmpty(forceLogout)) {
								// Only the exact value "1" forces a logout; the flag is saved
								// first so it persists.
								if ("1".equals(forceLogout)) {
									TBUtils.addPreferences("force_logout", true, HomeActivity.this);
									forceLogout();
								}
							}
							TBConfiguration.getInstence(HomeActivity.this).clearAllModules();
							mIconListFragment.refreshModules();
							setUpMessageIcon();
							setUpAlertIcon();
							setTipIconCodeIcon();
							updateOtherViews();
							setUpWhiteIconPhone();
							TBDialog.showOKDialogue(HomeActivity.this, R.string.config_changed, R.string.config_changed_header);
							showTermOfUsePopup();
						}
					}

				} catch (Exception e) {
					Logger.d("HomeActivity", e.getMessage());
				}
			}
		}).execute(url, null);

	}

	/**
	 * Maps a clone module to its click-count id: CLONE1 to CLONE10 give 99 to 108 in order, for
	 * example CLONE4 gives 102, and CLONE11 to CLONE15 give 165 to 169. Any other module returns
	 * 0.
	 */
	private int getclickcountid(HomeIconFragment.Module module) {
		int cloneID = 0;
		switch (module) {

		case CLONE1:
			cloneID = 99;
			break;

		case CLONE2:
			cloneID = 100;
			break;

		case CLONE3:
			cloneID = 101;
			break;

		case CLONE4:
			cloneID = 102;
			break;

		case CLONE5:
			cloneID = 103;
			break;

		case CLONE6:
			cloneID = 104;
			break;

		case CLONE7:
			cloneID = 105;
			break;

		case CLONE8:
			cloneID = 106;
			break;

		case CLONE9:
			cloneID = 107;
			break;

		case CLONE10:
			cloneID = 108;
			break;
		case CLONE11:
			cloneID = 165;
			break;
		case CLONE12:
			cloneID = 166;
			break;
		case CLONE13:
			cloneID = 167;
			break;
		case CLONE14:
			cloneID = 168;
			break;
		case CLONE15:
			cloneID = 169;
			break;

		default:
			break;
		}
		return cloneID;
	}

	/**
	 * Leaves the child event and logs back in to the parent website: it resets the configuration,
	 * the database instance and child authorisation, then runs a fresh login.
	 */
	private void goParentScreen() {
		Logger.d(TAG, "Go Parent");
		int appType = TBUtils.getGlobalPreferences("application_type", 1, HomeActivity.this);
		// The parent_back flag is set only for the multi-parent home application type.
		if (CONSTANTS.getApplicationType(appType) == CONSTANTS.ApplicationType.MelmeBex_MultiParentHome) {
			TBUtils.addGlobalPreferences("parent_back", true, HomeActivity.this);
		}

		// Read before clearConfiguration, so the id comes from the configuration that is still
		// loaded.
		String websiteId = TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId();
		TBConfiguration.getInstence(HomeActivity.this).clearConfiguration();
		((TBApplication) getApplicationContext()).setmWebsiteId(websiteId);
		DatabaseHandler.clearDatabaseInstence();
		TBUtils.addGlobalPreferences("AUTHORISED_CHILD_EVENT", false, getApplicationContext());
		LoginController loginController = new LoginController(HomeActivity.this, mHandler);
		loginController.doLogin();

	}

	/**
	 * Hands the selected detail fragment to the global search fragment if that is what is shown
	 * under main_fragmnent. A null detail is replaced by an empty BaseFragment, so the search
	 * fragment never receives null.
	 */
	private void notifyGloabalFragment(BaseFragment detailFragment) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("main_fragmnent");
		if (fragment != null && fragment instanceof GlobalSearchFragment) {
			GlobalSearchFragment globalSearchFragment = (GlobalSearchFragment) fragment;
			if (detailFragment != null) {
				globalSearchFragment.setDetailFragment(detailFragment);
			} else {
				globalSearchFragment.setDetailFragment(new BaseFragment());
			}

			globalSearchFragment.notifyDataSetChanged();
		}
	}

	/**
	 * The notification extras are passed on unchanged as fragment arguments on tablets, or as
	 * intent extras on phones.
	 */
	private void openAlertFromNotification(AppModuleInfo alertInfo, Bundle extras) {
		if (isTablet) {
			AlertsListFragment alertFragment = new AlertsListFragment();
			alertFragment.setArguments(extras);
			showMainFragment(alertFragment);
			setScreenTitle(alertInfo.getIcon_name());
			openSlider(false);
		} else {
			Intent intent = new Intent(HomeActivity.this, AlertsActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, alertInfo.getIcon_name());
			intent.putExtras(extras);
			startActivity(intent);
		}
	}

	private void openAttendeeDetailFromNotification(Bundle extras) {

		if (isTablet) {
			AttendeeFragment attendeeFragment = new AttendeeFragment();
			// Writes the title into the caller's Bundle, so the extras passed in are changed on
			// the tablet path.
			extras.putString(Intent.EXTRA_TITLE, TBConfiguration.getInstence(HomeActivity.this).getAttendeeModuleInfo().getIcon_name());
			attendeeFragment.setArguments(extras);
			setScreenTitle(TBConfiguration.getInstence(HomeActivity.this).getAttendeeModuleInfo().getIcon_name());
			showMainFragment(attendeeFragment);
			openSlider(false);
		} else {
			Intent intent = new Intent(HomeActivity.this, AttendeeListActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, TBConfiguration.getInstence(HomeActivity.this).getAttendeeModuleInfo().getIcon_name());
			intent.putExtras(extras);
			startActivity(intent);

		}
	}

	/**
	 * Looks up the notified event's schedule type in the database; type 0 opens nothing.
	 */
	private void openDetailFromNotification(Bundle extras) {
		String eventId = extras.getString("EVENT_ID_NOTIFICATION");
		int scheduleEventType = new ScheduleCloneDAOImpl(HomeActivity.this).getEventType(eventId);
		if (scheduleEventType != 0) {
			if (isTablet) {
				ScheduleCloneFragment scheduleFragment = new ScheduleCloneFragment();
				String title = "";
				// Types 3 to 6 each take the icon name of their own schedule module as the title;
				// any other non-zero type opens with an empty title.
				if (scheduleEventType == 3) {
					title = TBConfiguration.getInstence(HomeActivity.this).getScheduleCloneModuleInfo().getIcon_name();
				} else if (scheduleEventType == 4) {
					title = TBConfiguration.getInstence(HomeActivity.this).getScheduleSubCloneModuleInfo().getIcon_name();

				} else if (scheduleEventType == 5) {
					title = TBConfiguration.getInstence(HomeActivity.this).getScheduleFiveModuleInfo().getIcon_name();
				} else if (scheduleEventType == 6) {
					title = TBConfiguration.getInstence(HomeActivity.this).getScheduleSixModuleInfo().getIcon_name();
				}
				extras.putString(Intent.EXTRA_TITLE, title);
				extras.putInt("EXTRA_SCHEDULE_TYPE", scheduleEventType);

				scheduleFragment.setArguments(extras);
				setScreenTitle(title);
				showMainFragment(scheduleFragment);
				openSlider(false);
			} else {
				Intent intent = new Intent(HomeActivity.this, ScheduleCloneListActivity.class);
				String title = "";
				if (scheduleEventType == 3) {
					title = TBConfiguration.getInstence(HomeActivity.this).getScheduleCloneModuleInfo().getIcon_name();
				} else if (scheduleEventType == 4) {
					title = TBConfiguration.getInstence(HomeActivity.this).getScheduleSubCloneModuleInfo().getIcon_name();
				} else if (scheduleEventType == 5) {
					title = TBConfiguration.getInstence(HomeActivity.this).getScheduleFiveModuleInfo().getIcon_name();
				} else if (scheduleEventType == 6) {
					title = TBConfiguration.getInstence(HomeActivity.this).getScheduleSixModuleInfo().getIcon_name();
				}
				intent.putExtra(Intent.EXTRA_TITLE, title);
				intent.putExtra("EXTRA_SCHEDULE_TYPE", scheduleEventType);
				// Added after the two explicit extras, so a same-named key in the notification
				// extras overrides them.
				intent.putExtras(extras);
				startActivity(intent);
			}

		}
	}

	/**
	 * Opens a PDF in an installed viewer through a FileProvider URI, downloading it to the PDF
	 * folder first if no cached copy exists. If there is no viewer, no MIME type, a failed
	 * download or a failed launch, it shows the link in the online document viewer instead.
	 */
	private void openPDF(final String pdfLink, final String modulename) {
		// Takes the name after the last slash, so a link ending in /guide.PDF gives "guide.PDF",
		// the extension "pdf" and the type application/pdf. With no dot in the name, the whole
		// name is used as the extension.
		final String fileName = pdfLink.substring(pdfLink.lastIndexOf('/') + 1);
		final PackageManager packageManager = getApplicationContext().getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		String mimeType = MimeTypeMap
				.getSingleton()
				.getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.getDefault()));
		testIntent.setType(mimeType);
		// Checks whether any installed app can view this MIME type before downloading anything.
		List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() > 0) {
			if (mimeType != null) {
				final String path = ((TBApplication) getApplicationContext()).getPdfPath();
				File file = new File(path);
				// mkdir creates only the last directory level and does nothing if the folder
				// already exists.
				file.mkdir();
				final File outputFile = new File(path, fileName);

				// A file left by an earlier download is reused without checking it again.
				if (outputFile.exists()) {
					Uri uri = FileProvider.getUriForFile(this,
							getApplicationContext().getPackageName() + ".provider",outputFile);
					boolean isopened = startOtherAvailableApplicatoin(uri, fileName);
					if (isopened) {
						Logger.d(TAG, "Opened successfully..");
						if (isTablet) {
							showBlankFragment(modulename);
						}
					} else {
						openUrlInWebview("http://docs.google.com/gview?url=" + pdfLink, modulename);
					}
				} else {
					// Downloads off the main thread, while the progress dialog shows from
					// onPreExecute until onPostExecute.
					new AsyncTask<Void, Void, Boolean>() {

						private ProgressDialog dialog;

						@Override
						public Boolean doInBackground(Void... params) {
							return TBUtils.downloadImageFile(pdfLink,
									((TBApplication) getApplicationContext()).getPdfPath(), fileName);
						}

						@Override
						public void onPreExecute() {
							dialog = ProgressDialog.show(HomeActivity.this, null, "Downloading PDF..");
						}

						@Override
						public void onPostExecute(Boolean result) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							if (result) {
								// The URI's authority must match the provider declared under
								// packageName + ".provider", or getUriForFile fails.
								Uri uri = FileProvider.getUriForFile(getApplication(), getApplicationContext().getPackageName() + ".provider",
										outputFile);
								boolean isopened = startOtherAvailableApplicatoin(uri, fileName);
								if (isopened) {
									Logger.d(TAG, "Opened successfully..");
									if (isTablet) {
										showBlankFragment(modulename);
									}
								} else {
									openUrlInWebview("http://docs.google.com/gview?url=" + pdfLink, modulename);
								}
							} else {
								openUrlInWebview("http://docs.google.com/gview?url=" + pdfLink, modulename);
							}

						}
					}.execute();
				}
			} else {
				openUrlInWebview("http://docs.google.com/gview?url=" + pdfLink, modulename);
			}

		} else {
			openUrlInWebview("http://docs.google.com/gview?url=" + pdfLink, modulename);
		}
	}

	/**
	 * On tablets, the page loads in a WebViewFragment inside this screen and extra_from marks this
	 * activity as the caller; on phones, it opens TBWebViewActivity with the same URL and title.
	 */
	private void openUrlInWebview(String url, String modulename) {
		if (isTablet) {
			WebViewFragment fragment = new WebViewFragment();
			Bundle args = new Bundle();
			args.putString(Intent.EXTRA_TITLE, modulename);
			args.putString("extra_url", url);
			args.putString("extra_from", "HomeActivity");
			fragment.setArguments(args);
			showMainFragment(fragment);
		} else {
			Intent intent = new Intent(HomeActivity.this, TBWebViewActivity.class);
			intent.putExtra("extra_url", url);
			intent.putExtra(Intent.EXTRA_TITLE, modulename);
			startActivity(intent);
		}
	}


	/**
	 * Asks for notification permission only on API level TIRAMISU or later, and at most once per
	 * install, because the "notificationPermissionRequested" preference is checked first.
	 */
	private void requestPostPermission(){
		if(!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)){
			return;
		}

		if (ContextCompat.checkSelfPermission(HomeActivity.this,
				Manifest.permission.POST_NOTIFICATIONS) !=
				PackageManager.PERMISSION_GRANTED){
			// Permission is not granted
			if(!TBUtils.getPreferences("notificationPermissionRequested", Boolean.FALSE, HomeActivity.this)){
				// The flag is written before anything is asked, so even pressing Cancel on the
				// rationale dialog uses up the single attempt.
				TBUtils.addPreferences("notificationPermissionRequested", true, HomeActivity.this);
				final String[] POST_PERMISSION = {Manifest.permission.POST_NOTIFICATIONS};
				// When the system says a rationale is due (the user declined before), an
				// explanatory dialog comes first, and the request is made only if OK is pressed.
				if (ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this,
						Manifest.permission.POST_NOTIFICATIONS)) {
					TBDialog.show(this,
							"Push alerts require permission to display notifications.",
							null, "OK", "Cancel",
							new ISimpleDialogListener() {

								@Override
								public void onNegativeButtonClicked(int requestCode) {
								}

								// Request code 5 lets the permission-result callback tell this
								// request apart from the storage request, which uses 4.
								@Override
								public void onPositiveButtonClicked(int requestCode) {
									// Permission has not been granted and must be requested.
									ActivityCompat
											.requestPermissions(HomeActivity.this,
													POST_PERMISSION,
													REQUEST_POST);
								}
							});
				} else {
					// Notification permission has not been granted yet. Request it directly.
					ActivityCompat
							.requestPermissions(HomeActivity.this,
									POST_PERMISSION,
									REQUEST_POST);
				}
			}
		}
	}

	/**
	 * Request the storage permissions, showing a rationale dialog first when required.
	 */
	private void requestStoragePermissions() {
		// If neither storage permission needs a rationale (for example, the first time it is
		// asked), the system prompt is shown directly; otherwise the explanatory dialog is shown
		// first.
		if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.READ_EXTERNAL_STORAGE)
				&& !ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// Storage permissions have not been granted yet. Request them directly.
			ActivityCompat
					.requestPermissions(
							this,
							PERMISSIONS_STORAGE,
							REQUEST_STORAGE);
		} else {
			TBDialog.show(
					this,
					"Storage permission is needed to show the Files, Media, Images.",
					null, "OK", "Cancel", new ISimpleDialogListener() {

						@Override
						public void onNegativeButtonClicked(int requestCode) {
							// Declining the storage rationale continues straight to the
							// notification prompt, so that request still happens.
							requestPostPermission();
						}

						@Override
						public void onPositiveButtonClicked(int requestCode) {
							// Permission has not been granted and must be requested.
							ActivityCompat
									.requestPermissions(
											HomeActivity.this,
											PERMISSIONS_STORAGE,
											REQUEST_STORAGE);
						}
					});
		}
	}

	/**
	 * Show or hide the tip / slide show icon depending on the opening sliders feature
	 */
	private void setTipIconCodeIcon() {
		// The opening-slider feature counts as on only when its info exists and is_active is the
		// string "1"; a missing entry is treated as off.
		TBWebsiteModel.FeatureInfo hasSliders = TBConfiguration.getInstence(this).getAppConfig().getOpeningSliders();
		if(hasSliders!=null && "1".equals(hasSliders.getIs_active())){
			// Tablets show a toolbar button with its separator; phones show the tip view instead.
			if(isTablet){
				findViewById(R.id.slider_button_container).setVisibility(View.VISIBLE);
				findViewById(R.id.slider_seprator).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.view_sliding_tip).setVisibility(View.VISIBLE);
			}
		}else{
			if(isTablet){
				findViewById(R.id.slider_button_container).setVisibility(View.GONE);
				findViewById(R.id.slider_seprator).setVisibility(View.GONE);
			}else{
				// Phones use INVISIBLE, so the tip keeps its space in the layout, while the tablet
				// views use GONE and collapse.
				findViewById(R.id.view_sliding_tip).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Set up alert button icon view
	 */
	private void setUpAlertIcon() {
		if(TBConfiguration.getInstence(this).getAppConfig().getAlertModuleInfo() != null){
			// Here is_active is an int; 0 hides the alert button, and a missing alert module also
			// hides it.
			if(TBConfiguration.getInstence(this).getAppConfig().getAlertModuleInfo().getIs_active()==0){
				findViewById(R.id.alert_button_container).setVisibility(View.GONE);
			}else {
				findViewById(R.id.alert_button_container).setVisibility(View.VISIBLE);
			}
		}else {
			findViewById(R.id.alert_button_container).setVisibility(View.GONE);
		}
	}

	/**
	 * Set up phone layout
	 */
	private void setUpPhoneLayout() {
		// Tagged "detail_fragment", the same tag the tablet's layer-closed handler looks up when
		// clearing detail content.
		mIconListFragment = new HomeIconFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.single_panel, mIconListFragment, "detail_fragment");
		ft.commit();
		findViewById(R.id.sync_container).setOnClickListener(this);
		findViewById(R.id.img_btn_gloabalsearch).setOnClickListener(this);
		findViewById(R.id.powered_by_tb).setOnClickListener(this);
		findViewById(R.id.info_tb).setOnClickListener(this);
		findViewById(R.id.view_sliding_tip).setOnClickListener(this);
		setCustomBackground();
	}

	/**
	 * Set up tablet layout
	 */
	private void setUpTabletLayout() {
		mScreenTitle = (TextView) findViewById(R.id.label_screen_title);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		mIconListFragment = new HomeIconFragment();
		// On tablets the icon list goes into the drawer's menu_frame without a tag, so the
		// tag-based cleanup in onClosed does not remove it.
		ft.replace(R.id.menu_frame, mIconListFragment);
		ft.commit();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View view, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View view) {

			}

			@Override
			public void onDrawerClosed(View view) {

			}
		});
		mSlidingLayer = (SlidingLayer) findViewById(R.id.detail_sliding_layer);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayer
				.getLayoutParams();
		// Pins the detail layer to the right edge so details appear over the right side of the
		// screen.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		mSlidingLayer.setLayoutParams(rlp);
		mSlidingLayer.setShadowWidthRes(R.dimen.detail_shadow_width);
		mSlidingLayer.setShadowDrawable(R.drawable.shadow);
		// Dragging is disabled, so the layer opens and closes only through code such as openSlider
		// and closeLayer.
		mSlidingLayer.setSlidingEnabled(false);

		mSlidingLayer
				.setOnInteractListener(new SlidingLayer.OnInteractListener() {

					@Override
					public void onOpen() {
						Logger.d(TAG, "On Sliding onOpen");
					}

					@Override
					public void onOpened() {
						Logger.d(TAG, "On Sliding onOpened");
					}

					@Override
					public void onClose() {
						Logger.d(TAG, "OnClose");
						// Clears the highlighted icon as soon as closing starts, before the detail
						// content is removed in onClosed.
						resetListSelectoin();
					}

					@Override
					public void onClosed() {
						Logger.d(TAG, "On Sliding closed");
						// Once the layer is fully closed, any fragment tagged "detail_fragment" is
						// removed; the loop goes round again only if commit returns a positive id.
						FragmentManager fm = getSupportFragmentManager();
						while (true) {
							Fragment fragment = fm
									.findFragmentByTag("detail_fragment");

							if (fragment != null) {
								FragmentTransaction ft = fm.beginTransaction();
								if (ft.remove(fragment).commit() > 0) {
									continue;
								}
							}
							break;
						}
						// Marks that no detail is showing, so other code reading the static flag
						// sees the closed state.
						HomeActivity.isDetailOpen = false;
					}
				});

		// intialize listener
		findViewById(R.id.img_btn_toggle).setOnClickListener(this);
		findViewById(R.id.sync_container).setOnClickListener(this);
		findViewById(R.id.info_tb).setOnClickListener(this);
		findViewById(R.id.view_sliding_tip).setOnClickListener(this);
		findViewById(R.id.close_slider).setOnClickListener(this);
		findViewById(R.id.dummy_text_view).setOnClickListener(this);

		mGloablaEditText = (EditText) findViewById(R.id.edittext_global_search);
		mGloablaEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action runs a search: the text is trimmed, passed to
				// updateGloabalSearch and the keyboard is hidden. Returning true consumes the
				// action, while any other action returns false and the default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					updateGloabalSearch(mGloablaEditText.getText().toString()
							.trim());
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mGloablaEditText.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});

		mGloablaEditText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Focus toggles search mode only while no search result fragment is
						// visible.
						if (!isSearchFragmentVisible) {
							enableSearch(hasFocus);
						}
					}
				});
		mGloablaEditText.setOnClickListener(this);
		findViewById(R.id.button_cancel_search).setOnClickListener(this);

		// Extras are present when the activity was launched from a notification; their
		// "module_name" entry picks which detail to open.
		Bundle b = getIntent().getExtras();

		/**
		 * Below code handles notification calls to open detail fragment with or
		 * without list on tablet side .
		 */
		if (b != null && b.containsKey("module_name")) {

			// The module is read back as a Serializable and compared with the enum constants by
			// identity.
			if (b.getSerializable("module_name") == HomeIconFragment.Module.ALERTS) {
				// Reload the configuration before opening the alert
				TBWebsiteModel websiteModel = DatabaseHandler.getDatabaseInstence(this)
						.getConfiguration(((TBApplication)getApplicationContext()).getmWebsiteId());
				// Reloads the configuration from the database for the current website id before
				// reading the alert module info, so an alert opened from a notification uses the
				// stored configuration.
				TBConfiguration.getInstence(this).loadConfiguration(websiteModel);

				AppModuleInfo info = TBConfiguration.getInstence(this).getAlertModuleInfo();
				if (info != null) {
					openAlertFromNotification(info,
							intentToFragmentArguments(getIntent()));
				}
				// The detail was opened without an icon tap, so any previous icon highlight is
				// cleared.
				if (mIconListFragment != null)
					mIconListFragment.resetSelection();
			} else if (b.getSerializable("module_name") == HomeIconFragment.Module.SCHEDULECLONE) // Case open schedule clone
			{
				openDetailFromNotification(intentToFragmentArguments(getIntent()));
				if (mIconListFragment != null)
					mIconListFragment.resetSelection();
			} else if (b.getSerializable("module_name") == HomeIconFragment.Module.ATTENDEES) // Case attendee clone
			{
				openAttendeeDetailFromNotification(intentToFragmentArguments(getIntent()));
				if (mIconListFragment != null)
					mIconListFragment.resetSelection();
			}

		} else {
			//默认打开schedule
			if (TBUtils.getPreferences("is_synced", Boolean.FALSE, this)) {
				// Runs only after a completed sync. The schedule is shown if its module exists and
				// is active and "parent_back" is not set; otherwise the child-events module is
				// tried.
				AppModuleInfo info = TBConfiguration.getInstence(this).getAppConfig()
						.getScheduleModuleInfo();
				if (info != null && info.getIs_active() != 0 && !TBUtils.getGlobalPreferences("parent_back", Boolean.FALSE, this)) {
					showView(info);
				}else{
					// In the multi-parent home type, "parent_back" is cleared here. For example,
					// with the flag true the child module is shown this time, and the next launch
					// returns to the schedule if it is active.
					if(CONSTANTS.getApplicationType(TBUtils.getGlobalPreferences("application_type", 1, this)) == CONSTANTS.ApplicationType.MelmeBex_MultiParentHome){
						TBUtils.addGlobalPreferences("parent_back",false,this);
					}
					info = TBConfiguration.getInstence(this).getAppConfig().getChildModuleInfo();
					if(info!=null && info.getIs_active() != 0){
						showView(info);
						if (mIconListFragment != null) {
							mIconListFragment.resetSelection();
							// Resets first and then marks CHILDEVENTS, so only the child-events
							// icon appears selected.
							mIconListFragment.setSelectedModule(HomeIconFragment.Module.CHILDEVENTS);
						}
					}
				}
			}

			// On a normal launch (not from a notification) the slider is opened after a 500 ms
			// delay.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					openSlider(true);
				}
			}, 500);
		}

	}

	/**
	 * Show badge count on tool bar icon after receiving a notification from broadcast receiver
	 * @param broadcastNotificationType type of the received notification to make decision to show badge on which icon
	 * @param showSyncDialog whether an automatic sync may be started when a sync is required
	 */
	private void showBadgeIfRequire(TBPushnotificationUtilities.BroadcastMessage broadcastNotificationType, boolean showSyncDialog) {
		// ALL refreshes every badge, while a specific type refreshes only its own. The alert count
		// comes from global preferences, whereas the message count and sync flag come from per-app
		// preferences.
		if (broadcastNotificationType == TBPushnotificationUtilities.BroadcastMessage.ALL
				|| broadcastNotificationType == TBPushnotificationUtilities.BroadcastMessage.ALERT) {
			int alertCount = TBUtils.getGlobalPreferences("KEY_ALERT_COUNT",
										0,this);
			// A count of zero or below hides the badge; for example, a stored count of 3 shows
			// "3".
			if (alertCount > 0) {
				mAlertBadge.setText(String.valueOf(alertCount));
				mAlertBadge.show();
			} else {
				mAlertBadge.hide();
			}
		}
		if (broadcastNotificationType == TBPushnotificationUtilities.BroadcastMessage.ALL
				|| broadcastNotificationType == TBPushnotificationUtilities.BroadcastMessage.MSG) {
			int msgCount = TBUtils.getPreferences("KEY_MSG_COUNT", 0,
					this);
			if (msgCount > 0) {
				if(mMessageBadge!=null){
					mMessageBadge.setText(String.valueOf(msgCount));
					mMessageBadge.show();
				}
			} else {
				if(mMessageBadge!=null){
					mMessageBadge.hide();
				}
			}
		}
		Logger.d(TAG,"SYNC_REQ: "+showSyncDialog );
		if (broadcastNotificationType == TBPushnotificationUtilities.BroadcastMessage.ALL
				|| broadcastNotificationType == TBPushnotificationUtilities.BroadcastMessage.SYNC) {
			// When a sync is pending, the badge is shown and the one-time hint is offered. An
			// automatic sync starts only if the caller allows it and the configuration's
			// isAutoSync is 1.
			if (TBUtils.getPreferences("KEY_SYNC_REQUIRE", Boolean.FALSE, this)) {
				mSyncBadge.show();
				showSyncDialogIfFirstSync();
				if (showSyncDialog&&TBConfiguration
						.getInstence(this).getIsAutoSync()==1) {
					sync();
				}
			} else {
				mSyncBadge.hide();
			}
		}
	}

	private void showViewAboutApp() {
		// Without an about module in the config, nothing happens.
		AppModuleInfo info = TBConfiguration.getInstence(this).getAppConfig()
				.getAboutMuduleInfo();
		if (info != null) {
			if (isTablet) {
				setScreenTitle(info.getIcon_name());
				AboutFragment aboutFragment = new AboutFragment();
				Bundle bundleParam = new Bundle();
				bundleParam.putBoolean("ABOUT_APP", true);
				aboutFragment.setArguments(bundleParam);
				showMainFragment(aboutFragment);
				openSlider(false);
				// On tablets the about content goes into the main area, then the drawer is opened
				// with the ABOUT icon marked.
				mDrawerLayout.openDrawer(GravityCompat.START);
				mIconListFragment.setSelectedModule(HomeIconFragment.Module.ABOUT);
			} else {
				Intent aboutIntent = new Intent(HomeActivity.this,
						AboutActivity.class);
				aboutIntent.putExtra(Intent.EXTRA_TITLE, info.getIcon_name());
				aboutIntent.putExtra("ABOUT_APP", true);
				startActivity(aboutIntent);
			}
		}

	}

	/**
	 * isTBLogo is passed on as EXTRA_IS_POWERED_BY, so the same detail screen serves both the
	 * powered-by logo and the info button.
	 */
	private void showInfoByTB(boolean isTBLogo) {
		if (isTablet) {
			if (mIconListFragment != null) {
				mIconListFragment.resetSelection();
			}
			// Any open detail layer is closed first, so the info content is not hidden behind it.
			if (mSlidingLayer.isOpened()) {
				mSlidingLayer.closeLayer(true);
				isDetailOpen = false;
			}
			openSlider(false);
			if (TBConfiguration.getInstence(this).getAppConfig()
					.getAboutMuduleInfo() != null) {
				// The title falls back to "ABOUT" when the config has no about module; the phone
				// branch below uses the same rule for the intent title.
				setScreenTitle(TBConfiguration.getInstence(this)
						.getAppConfig().getAboutMuduleInfo().getIcon_name());
			} else
				setScreenTitle("ABOUT");

			InfoAboutDetailFragment fragment = new InfoAboutDetailFragment();
			Bundle data = new Bundle();
			data.putBoolean("EXTRA_IS_POWERED_BY", isTBLogo);
			fragment.setArguments(data);
			showMainFragment(fragment);
		} else {
			Intent intent = new Intent(HomeActivity.this,
					InfoAboutDetailActivity.class);

			if (TBConfiguration.getInstence(this).getAppConfig()
					.getAboutMuduleInfo() != null) {
				intent.putExtra(Intent.EXTRA_TITLE, TBConfiguration
						.getInstence(this).getAppConfig().getAboutMuduleInfo()
						.getIcon_name());
			} else
				intent.putExtra(Intent.EXTRA_TITLE, "ABOUT");

			intent.putExtra("EXTRA_IS_POWERED_BY", isTBLogo);
			startActivity(intent);
		}
	}

	/**
	 * Show a blank fragment displaying the given text.
	 *
	 * @param mTitle text shown in the blank fragment
	 */
	private void showBlankFragment(String mTitle) {
		// The left container is emptied before the blank fragment is shown, so no earlier views
		// remain beside it.
		LinearLayout mLayout = (LinearLayout) findViewById(R.id.left_container);
		// Clear the left container
		mLayout.removeAllViews();

		Fragment fragment = new TBBlankFragment();

		// Send data to fragment
		Bundle fragmentBundle = new Bundle();
		fragmentBundle.putString("sample_text", mTitle);
		fragment.setArguments(fragmentBundle);

		showMainFragment(fragment);
	}

	/**
	 * Shows a passcode dialog for a protected module. A non-null module in the result opens it
	 * through showView; a null result just dismisses the dialog.
	 */
	private void showLoginPopup(final AppModuleInfo info) {
		final UserPasscodeDialog loginDialog = new UserPasscodeDialog();
		loginDialog.setTargetedModule(info);
		loginDialog.show(getSupportFragmentManager().beginTransaction(),
				"user_details_dialog_fragment");
		loginDialog.setServiceInterface(new ServiceInterface<AppModuleInfo>() {

			@Override
			public void onComplete(AppModuleInfo responseAppModuleInfo) {
				if (responseAppModuleInfo != null) {
					showView(responseAppModuleInfo);
				} else
					loginDialog.dismiss();
			}
		});
	}

	private void showTermOfUsePopup() {

		TBWebsiteModel.FeatureInfo info = TBConfiguration.getInstence(this).getAppConfig()
				.getHasTermsOfUse();
		// Terms of use are prompted only when the feature exists and is_active equals "1",
		// ignoring case.
		if (info == null
				|| TextUtils.isEmpty(info.getIs_active())
				|| !"1".equalsIgnoreCase(info
						.getIs_active())) {
			return;
		}

		// The dialog is skipped when the stored counter equals the configured count. For example,
		// a fresh install reads the default -1, which differs from a count of 0, so the dialog is
		// shown.
		if ((TBUtils.getPreferences("STR_TERMS_OF_USE_COUNTER", -1,
				this) == TBConfiguration.getInstence(this).getTC_Count())
				|| popupPrompt) {
			return;
		}
		popupPrompt = true;
		TermsAndConditionDialog dialog = new TermsAndConditionDialog(this);
		// This dialog is shown through the framework fragment manager, not the support manager
		// used elsewhere in this class.
		dialog.show(getFragmentManager(), "terms_dialog");
	}

	/**
	 * Shows the opening slider after a delay of 200 milli secs, only the first time.
	 */
	private void showSlider() {
		// Runs only until "Syncsuccessfirsttime" is set. The flag is written inside the delayed
		// task, before the feature check, so the attempt is not repeated even when the slider
		// feature is off.
		if(!TBUtils.getPreferences("Syncsuccessfirsttime", Boolean.FALSE, getApplicationContext())){
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Logger.d(TAG, "Called: Slider Activity.");
					TBUtils.addPreferences("Syncsuccessfirsttime", true, getApplicationContext());
					TBWebsiteModel.FeatureInfo info = TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getOpeningSliders();
					if(info!=null && "1".equals(info.getIs_active())){
						try {
							// Records a click count labelled "Opening Slider" before launching; a
							// database failure is only printed, so the slider still opens.
							new ClickCountDAOImpl(HomeActivity.this).insertClickCount(171,0,"Opening Slider");
						} catch (SQLException e) {
							e.printStackTrace();
						}
						Intent sliderIntent = new Intent(HomeActivity.this,SliderActivity.class);
						startActivity(sliderIntent);
					}else{
						AppModuleInfo aboutInfo = TBConfiguration.getInstence(getApplicationContext()).getAboutModuleInfo();
						if(aboutInfo!=null){
							aboutInfo.getIs_active();
						}
					}
				}
			}, 200);
		}
	}

	/**
	 * Method which will call Sync dialog if first sync
	 */
	private void showSyncDialogIfFirstSync() {
		// The sync hint dialog is shown only once, while the window has focus.
		if (hasFocus
				&& !TBUtils
				.getPreferences("isSyncDialogShownOnce",
						Boolean.FALSE, getApplicationContext())) {
			// The flag is stored before the dialog is shown, so the hint appears once even if it
			// is dismissed without pressing OK.
			TBUtils.addPreferences("isSyncDialogShownOnce",
					true, getApplicationContext());
			// The wording differs by layout because the sync icon sits on the top tool bar on
			// tablets and on the main screen on phones.
			if (isTablet) {
				TBDialog.show(
						HomeActivity.this,
						"To get the latest event info, please click the sync icon located on the top tool bar.",
						"Click Ok to exit!", "OK");
			} else {
				TBDialog.show(
						HomeActivity.this,
						"To get the latest event info, please click the sync icon located on the main screen.",
						"Click Ok to exit!", "OK");
			}
		}
	}

	/**
	 * Offers a tips dialog. The positive button opens the About screen only when the configuration
	 * has an About module; otherwise it does nothing, and the negative button always does nothing.
	 */
	private void showsuccessSyncDialog() {
		TBDialog.show(this,
				"For tips on using the App, tap the About icon and select \"About App.\"",
				"Tips", getString(R.string.viewnow),
				getString(R.string.cancel), new ISimpleDialogListener() {
					@Override
					public void onPositiveButtonClicked(int resId) {
						if (TBConfiguration.getInstence(HomeActivity.this)
								.getAppConfig().getAboutMuduleInfo() != null)
							showViewAboutApp();
					}

					@Override
					public void onNegativeButtonClicked(int resId) {
					}
				});

	}

	/**
	 * Chooses the start-up path from the 'is_synced' preference. It defaults to false, so a fresh
	 * install or a just-logged-out user always gets a full sync first.
	 */
	private void startSyncOrCheckForUpdate() {
		if (!TBUtils.getPreferences("is_synced", Boolean.FALSE, HomeActivity.this)) {
			sync();
		} else {
			// The configuration is requested before the alarm work, so an exception while
			// scheduling never prevents this request.
			getConfigurationFromServer();
			try {
				// am is null on the first call, so nothing is cancelled then. Later calls cancel
				// the alarm set before the new one is scheduled.
				if (am != null)
					am.cancel(checkForUpdateIntent);


				Intent alarmIntent = new Intent(getApplicationContext(),
						CheckForUpdateReceiver.class);
				// Request code 0 with FLAG_IMMUTABLE gives a fixed broadcast PendingIntent, and
				// CheckForUpdateReceiver receives it unchanged on every alarm.
				checkForUpdateIntent = PendingIntent.getBroadcast(this
								.getApplicationContext(), 0, alarmIntent,
						PendingIntent.FLAG_IMMUTABLE);
				am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// sync time from the configuration is in minutes
				 syncTime = TBConfiguration.getInstence(this).getSyncTime() * 60000;
				// The alarm wakes the device and repeats every syncTime milliseconds. Any
				// exception here is only printed, so the activity keeps running with no alarm set.
				am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30000L,syncTime,
						checkForUpdateIntent);

			} catch (Exception ex) {
				ex.printStackTrace();

			}

		}

	}

	/**
	 * Full logout. It resets the unscoped session keys, then the child-scoped keys when a child
	 * event is current under parent website id "0". It then empties the messages and
	 * personal-event tables, nulls the TBApplication user fields, clears the parent-scoped keys
	 * when needed, and navigates away. Resetting is_synced to false makes the next
	 * startSyncOrCheckForUpdate run a full sync.
	 */
	public void doLogout() {
		TBUtils.addPreferences("key_user_id", "", HomeActivity.this);
		TBUtils.addPreferences("key_user_token", "", HomeActivity.this);
		TBUtils.addPreferences("attendee_id", "", HomeActivity.this);
		TBUtils.addPreferences("user_group", "", HomeActivity.this);


		TBUtils.addPreferences("saved_pass_code", "", HomeActivity.this);
		TBUtils.addPreferences("passcode_single_event", false, HomeActivity.this);


		TBUtils.addPreferences("is_synced", false, getApplicationContext());
		TBUtils.addPreferences("KEY_MSG_COUNT", 0, getApplicationContext());
		TBUtils.addPreferences("isAttendeeListFirstTime", false, getApplicationContext());
		TBUtils.addPreferences("Syncsuccessfirsttime", false, getApplicationContext());
		TBUtils.addPreferences("KEY_USER_EMAIL", "", getApplicationContext());
		TBUtils.addPreferences("KEY_USER_NAME", "", getApplicationContext());
		TBUtils.addPreferences("KEY_LEAD_AUTHENTICATED", false,
				HomeActivity.this);
		TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_USER",false,getApplicationContext());
		TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_CHILD_USER",false,getApplicationContext());

        TBUtils.addGlobalPreferences("CHILD_EVENT_ACCESS","",HomeActivity.this);
		TBUtils.addPreferences("LOGINTYPE_LOGIN_COMBO","",HomeActivity.this);

		TBUtils.addPreferences("latest_time","",HomeActivity.this);
		TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN",false,HomeActivity.this);
		TBUtils.addPreferences("refresh_page",false	,HomeActivity.this);


		TBUtils.addPreferences("filter1","",HomeActivity.this);
		TBUtils.addPreferences("filter2","",HomeActivity.this);
		TBUtils.addPreferences("filter3","",HomeActivity.this);

			// Reset terms-of-use counters
			TBUtils.removePrefsOnBasisOfString(null, "STR_TERMS_OF_USE_COUNTER",getApplicationContext());

		TBUtils.addGlobalPreferences("website_id_571", "", HomeActivity.this);
		TBUtils.addGlobalPreferences("KEY_ALERT_COUNT", 0, HomeActivity.this);
		TBUtils.addGlobalPreferences("STR_LEAD_SCANNER_MESSAGE_USER_ID", false, HomeActivity.this);
		TBUtils.addGlobalPreferences("STR_SCHEDULE_CLONE_MESSAGE_USER_ID", false, HomeActivity.this);

		TBUtils.addPreferences("CalendarPermissionDeny",false,HomeActivity.this);

		TBUtils.addPreferences("SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION",true,HomeActivity.this);

		TBUtils.addPreferences("ENABLED_MODULES","",HomeActivity.this);
		TBUtils.addPreferences("PASSCODE","",HomeActivity.this);
		// curr_child names the current child event. getPrefName turns it into the prefix under
		// which that child's own copies of the session keys are stored, and the block below clears
		// them.
		String curr_child = TBUtils.getGlobalPreferences("curr_child","",HomeActivity.this);
		String childPrefName = ((TBApplication) getApplicationContext()).getPrefName(curr_child);
		if(TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId().equals("0")&& !TextUtils.isEmpty(TBUtils.getGlobalPreferences("curr_child","",HomeActivity.this))){
			TBUtils.addPreferences(childPrefName,"SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION",true,HomeActivity.this);
			TBUtils.addPreferences(childPrefName,"SHOW_ON_MAIN_SCREEN",false,HomeActivity.this);
			// Reset terms-of-use counters
			TBUtils.removePrefsOnBasisOfString(childPrefName, "STR_TERMS_OF_USE_COUNTER",getApplicationContext());
			TBUtils.addPreferences(childPrefName,"key_user_id","",HomeActivity.this);
			TBUtils.addPreferences(childPrefName,"key_user_token","",HomeActivity.this);
			TBUtils.addPreferences(childPrefName,"ENABLED_MODULES","",HomeActivity.this);
			TBUtils.addPreferences(childPrefName,"PASSCODE","",HomeActivity.this);

			TBUtils.addPreferences(childPrefName,"is_synced", false, getApplicationContext());
			TBUtils.addPreferences(childPrefName,"CalendarPermissionDeny",false,HomeActivity.this);

			TBUtils.addPreferences(childPrefName,"refresh_page",false	,HomeActivity.this);
			TBUtils.addPreferences(childPrefName,"filter1","",HomeActivity.this);
			TBUtils.addPreferences(childPrefName,"filter2","",HomeActivity.this);
			TBUtils.addPreferences(childPrefName,"filter3","",HomeActivity.this);
		}
		// Stored messages and synced personal events belong to the departing user, so both tables
		// are emptied before anyone logs in again.
		DatabaseHandler dbHandler = new DatabaseHandler(getApplicationContext());
		dbHandler.deleteAllRecords("tb_messages");
		dbHandler.deleteAllRecords("tb_sync_personal_events");
		((TBApplication) getApplicationContext()).setUserId(null);
		((TBApplication) getApplicationContext()).setUserToken(null);
		((TBApplication) getApplicationContext()).setAttendeeId(null);
		// The login type and the AUTHORISED_CHILD_EVENT flag decide whether the parent website's
		// prefixed credentials are wiped too: ONLY_PARENT_LOGIN or an authorised child event
		// clears them.
		final CONSTANTS.LoginType loginTypeFlag =TBConfiguration.getInstence(getApplicationContext()).getAppLoginType();
		String parentWebsiteId = TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId();
		String perentesiteIdPref = ((TBApplication) getApplicationContext()).getPrefName(parentWebsiteId);

		// Whether a child event was authorised beyond the parent login
		final boolean isChildEventAuthanticated=TBUtils.getGlobalPreferences("AUTHORISED_CHILD_EVENT",Boolean.FALSE,HomeActivity.this);
		//If only parent login or beyond parent login then clear key_user_id and token
		if (loginTypeFlag==CONSTANTS.LoginType.ONLY_PARENT_LOGIN||isChildEventAuthanticated){
			// perentesiteIdPref is the getPrefName prefix for the parent website id. Only these
			// prefixed copies are cleared here; the unscoped keys were reset earlier.
			TBUtils.addPreferences(perentesiteIdPref, "key_user_id", "", HomeActivity.this);
			TBUtils.addPreferences(perentesiteIdPref, "key_user_token", "", HomeActivity.this);
			TBUtils.addPreferences(perentesiteIdPref, "attendee_id", "", HomeActivity.this);
			TBUtils.addPreferences(perentesiteIdPref, "is_synced", false, getApplicationContext());
			TBUtils.addPreferences(perentesiteIdPref, "KEY_MSG_COUNT", 0, getApplicationContext());
			TBUtils.addPreferences(perentesiteIdPref, "isAttendeeListFirstTime", false, getApplicationContext());
			TBUtils.addPreferences(perentesiteIdPref, "Syncsuccessfirsttime", false, getApplicationContext());
			TBUtils.removePrefsOnBasisOfString(perentesiteIdPref, "STR_TERMS_OF_USE_COUNTER",getApplicationContext());
		}
		// Without a parent website go to the login screen, otherwise to the parent screen
		if(TextUtils.isEmpty(parentWebsiteId) || "0".equalsIgnoreCase(parentWebsiteId))
		{
			// CLEAR_TOP followed by finish() removes this activity. The login view follows the
			// configured type: LOGIN_COMBMINATION opens LoginCombination, and any other type opens
			// Login.
			Intent intent = new Intent(HomeActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(loginTypeFlag == CONSTANTS.LoginType.LOGIN_COMBMINATION)
				intent.putExtra("login_view", LoginActivity.LoginView.LoginCombination);
			else
			intent.putExtra("login_view", LoginActivity.LoginView.Login);
			startActivity(intent);
			finish();
		}else {
			// A non-empty parent website id other than "0" sends the user back to the parent
			// screen instead of the login screen.
			goParentScreen();
		}

	}
	/**
	 * Clears only the parent website's prefixed session keys. It leaves unscoped keys, the
	 * database and navigation alone, so callers must handle any screen change.
	 */
	public void doParentLogout() {
		String parentWebsiteId = TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId();
		String perentesiteIdPref = ((TBApplication) getApplicationContext()).getPrefName(parentWebsiteId);
		TBUtils.addPreferences(perentesiteIdPref,"key_user_id","",HomeActivity.this);
		TBUtils.addPreferences(perentesiteIdPref,"key_user_token","",HomeActivity.this);
		TBUtils.addPreferences(perentesiteIdPref,"attendee_id","",HomeActivity.this);
		TBUtils.addPreferences(perentesiteIdPref,"is_synced", false, getApplicationContext());
		TBUtils.addPreferences(perentesiteIdPref,"KEY_MSG_COUNT", 0, getApplicationContext());
		TBUtils.addPreferences(perentesiteIdPref,"isAttendeeListFirstTime", false, getApplicationContext());
		TBUtils.addPreferences(perentesiteIdPref,"Syncsuccessfirsttime", false, getApplicationContext());
		TBUtils.addPreferences(perentesiteIdPref,"user_group","",HomeActivity.this);
		TBUtils.addPreferences(perentesiteIdPref,"KEY_USER_EMAIL", "", getApplicationContext());
		TBUtils.addPreferences(perentesiteIdPref,"KEY_USER_NAME", "", getApplicationContext());

	}

	/**
	 * Asks for confirmation first. Only the Yes button runs doLogout; No leaves the session
	 * untouched.
	 */
	public void logOut() {

		TBDialog.show(this, getString(R.string.logout_msg),
				getString(R.string.logout), getString(R.string.yes),
				getString(R.string.no), new ISimpleDialogListener() {

					@Override
					public void onPositiveButtonClicked(int resId) {
						doLogout();
					}

					@Override
					public void onNegativeButtonClicked(int resId) {
					}
				});
	}
	/**
	 * Logout without confirmation. It resets a smaller set of keys than doLogout, leaves the
	 * parent-scoped keys alone and empties only the messages table. It always opens the plain
	 * Login view, whatever login type is configured.
	 */
	public void forceLogout(){
		TBUtils.addPreferences("key_user_id", "", HomeActivity.this);
		TBUtils.addPreferences("attendee_id", "", HomeActivity.this);
		TBUtils.addPreferences("user_group", "", HomeActivity.this);
		TBUtils.addPreferences("saved_pass_code", "", HomeActivity.this);
		TBUtils.addPreferences("passcode_single_event", false, HomeActivity.this);
		TBUtils.addPreferences("is_synced", false, getApplicationContext());
		TBUtils.addPreferences("KEY_MSG_COUNT", 0, getApplicationContext());
		TBUtils.addPreferences("isAttendeeListFirstTime", false, getApplicationContext());
		TBUtils.addPreferences("Syncsuccessfirsttime", false, getApplicationContext());
		TBUtils.addPreferences("KEY_USER_EMAIL", "", getApplicationContext());
		TBUtils.addPreferences("KEY_USER_NAME", "", getApplicationContext());
		TBUtils.addPreferences("KEY_LEAD_AUTHENTICATED", false,
				HomeActivity.this);
		TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_USER",false,getApplicationContext());
		TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_CHILD_USER",false,getApplicationContext());

		TBUtils.addGlobalPreferences("CHILD_EVENT_ACCESS","",HomeActivity.this);
		TBUtils.addPreferences("LOGINTYPE_LOGIN_COMBO","",HomeActivity.this);

		TBUtils.addPreferences("latest_time","",HomeActivity.this);
		TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN",false,HomeActivity.this);

		TBUtils.addPreferences("filter1","",HomeActivity.this);
		TBUtils.addPreferences("filter2","",HomeActivity.this);
		TBUtils.addPreferences("filter3","",HomeActivity.this);
		TBUtils.addPreferences("refresh_page",false	,HomeActivity.this);

		// Reset terms-of-use counters
		TBUtils.removePrefsOnBasisOfString(null, "STR_TERMS_OF_USE_COUNTER",getApplicationContext());

		TBUtils.addGlobalPreferences("website_id_571","",HomeActivity.this);
		TBUtils.addGlobalPreferences("KEY_ALERT_COUNT", 0, HomeActivity.this);
		TBUtils.addGlobalPreferences("STR_LEAD_SCANNER_MESSAGE_USER_ID", false, HomeActivity.this);
		TBUtils.addGlobalPreferences("STR_SCHEDULE_CLONE_MESSAGE_USER_ID",false,HomeActivity.this);
		TBUtils.addPreferences("CalendarPermissionDeny", false, HomeActivity.this);
		TBUtils.addPreferences("SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION",true,HomeActivity.this);
		String curr_child = TBUtils.getGlobalPreferences("curr_child","",HomeActivity.this);
		String childPrefName = ((TBApplication) getApplicationContext()).getPrefName(curr_child);
		// Same child-scoped condition as in doLogout: parent website id "0" and a non-empty
		// curr_child.
		if(TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId().equals("0")&& !TextUtils.isEmpty(TBUtils.getGlobalPreferences("curr_child","",HomeActivity.this))){
			TBUtils.addPreferences(childPrefName,"SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION",true,HomeActivity.this);
			TBUtils.addPreferences(childPrefName,"SHOW_ON_MAIN_SCREEN",false,HomeActivity.this);
			TBUtils.removePrefsOnBasisOfString(childPrefName, "STR_TERMS_OF_USE_COUNTER",getApplicationContext());
			TBUtils.addPreferences(childPrefName,"key_user_id","",HomeActivity.this);
			TBUtils.addPreferences(childPrefName, "is_synced", false, getApplicationContext());
			TBUtils.addPreferences(childPrefName,"CalendarPermissionDeny",false,HomeActivity.this);
			TBUtils.addPreferences(childPrefName,"refresh_page",false	,HomeActivity.this);
		}
		DatabaseHandler dbHandler = new DatabaseHandler(getApplicationContext());
		dbHandler.deleteAllRecords("tb_messages");
		((TBApplication) getApplicationContext()).setUserId(null);
		((TBApplication) getApplicationContext()).setUserToken(null);
		((TBApplication) getApplicationContext()).setAttendeeId(null);

		Intent intent = new Intent(HomeActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("login_view", LoginActivity.LoginView.Login);

		startActivity(intent);
		finish();
	}
	/**
	 * Also read by downloadArtwork's callback to decide whether a module view is opened after the
	 * download.
	 */
	public boolean isTablet() {
		return isTablet;
	}


	/**
	 * Shows a progress dialog and runs DownloadArtworkTask. All follow-up work happens in
	 * onComplete, so the configuration refresh, view updates and first-run popups wait until the
	 * task reports back.
	 */
	public void downloadArtwork(final boolean showModule) {
		final ProgressDialog mProgressDialog = ProgressDialog.show(
				HomeActivity.this, null, "Downloading Artwork..");
		DownloadArtworkTask artworkTask = new DownloadArtworkTask(
				HomeActivity.this, new ServiceInterface<String>() {
			@Override
			public void onComplete(String t) {
                isSyncRunning = false;
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				getConfigurationFromServer();

				// On tablets with showModule set, this opens the Schedule module when it exists
				// and its is_active is not 0. Otherwise it applies the same test to the Child
				// module, and if neither qualifies no module view is opened.
				if (isTablet && showModule) {
					// Schedule
					AppModuleInfo info = TBConfiguration
							.getInstence(HomeActivity.this).getAppConfig()
							.getScheduleModuleInfo();
					if (info != null && info.getIs_active() != 0)
						showView(info);
					else {
						// Child module
						info = TBConfiguration
								.getInstence(HomeActivity.this)
								.getAppConfig().getChildModuleInfo();
						if (info != null && info.getIs_active() != 0)
							showView(info);
					}
				}
				// The other views and the slider are refreshed on every completion, after the
				// configuration request and any module view.
				updateOtherViews();
				showSlider();
				// SHOW_ON_MAIN_SCREEN defaults to false, so the terms popup appears on the first
				// completion after a login. Setting the flag true here suppresses it until logout
				// resets it.
				if(!TBUtils.getPreferences("SHOW_ON_MAIN_SCREEN",Boolean.FALSE,HomeActivity.this)) {
					showTermOfUsePopup();
					TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN",true, HomeActivity.this);
				}

				// The prompt needs three things: an active popup configuration (is_active equal to
				// "1"), the first-time flag still true (its default), and a parent website id
				// other than "0".
				if(TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getEventLevelPushNotificationPopup()!= null && TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getEventLevelPushNotificationPopup().getIs_active().equals("1")) {
					if (TBUtils.getPreferences("SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION", Boolean.TRUE, HomeActivity.this)) {
						if (!"0".equals(TBConfiguration
								.getInstence(HomeActivity.this)
								.getParentWebsiteId())) {
							TBDialog.show(
									HomeActivity.this,
									TBConfiguration
											.getInstence(getApplicationContext())
											.getAppConfig()
											.getEventLevelPushNotificationPopupMessage().getValue(),
									"Event Level Push Notification",
									"OK",
									"Don't Allow",
									new ISimpleDialogListener() {
										@Override
										public void onPositiveButtonClicked(int resId) {
											// Both buttons clear the first-time flag, so the
											// prompt appears only once per login. The choice goes
											// to settingPushNotification: true for OK, false for
											// Don't Allow.
											TBUtils.addPreferences("SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION", false, HomeActivity.this);
                                            TBUtils.addPreferences("settingPushNotification",true,HomeActivity.this);
										}

										@Override
										public void onNegativeButtonClicked(int resId) {
											TBUtils.addPreferences("SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION",false, HomeActivity.this);
											TBUtils.addPreferences("settingPushNotification",false,HomeActivity.this);

										}
									});

						}

					}
				}

			}
		});
		// execute returns at once, and the progress dialog stays up until onComplete dismisses it.
		artworkTask.execute();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "On Create Called");

		setContentView(R.layout.activity_home_page);
		setTheme(R.style.TBAppTheme);
		mHandler = new Handler();

		// Configuration is reloaded before any layout setup, because the steps below read
		// TBConfiguration.
		if (TBConfiguration.getInstence(this).getParentWebsiteId() == null) {
			((TBApplication) getApplicationContext()).loadConfiguration();
		}

		// Device class is decided by the layout alone: if the inflated activity_home_page contains
		// detail_sliding_layer, the tablet setup runs.
		if (findViewById(R.id.detail_sliding_layer) != null) {
			isTablet = true;
			setUpTabletLayout();
		} else {
			setUpPhoneLayout();
		}

		// The version check runs only after the "is_synced" preference has been set, while
		// startSyncOrCheckForUpdate runs on every create.
		if (TBUtils.getPreferences("is_synced", Boolean.FALSE, this)) {
			checkForVersionUpdate();
		}
		startSyncOrCheckForUpdate();
		// These button references must exist before the badges below, since each BadgeView is
		// attached to its target view.
		mAlertButton = findViewById(R.id.img_btn_alert);
		mMessageButton = findViewById(R.id.img_btn_message);
		setUpMessageIcon();

		setUpAlertIcon();

		setTipIconCodeIcon();

		setUpWhiteIconPhone();
		findViewById(R.id.alert_button_container).setOnClickListener(this);

		mAlertBadge = new BadgeView(this, mAlertButton);

		// Both branches use position 6; only the margin differs, 10dp on phones and 14dp on
		// tablets, and the float pixel value is truncated by the int cast.
		if (!isTablet) {
			mAlertBadge.setBadgePosition(6);
			int marginDpValue = (int) TBUiUtils.convertDpToPixel(10, this);
			mAlertBadge.setBadgeMargin(marginDpValue);
		} else {
			mAlertBadge.setBadgePosition(6);
			int marginDpValue = (int) TBUiUtils.convertDpToPixel(14, this);
			mAlertBadge.setBadgeMargin(marginDpValue);
		}
		mAlertBadge.setText("");
		mAlertBadge.setTextSize(12);
		findViewById(R.id.message_btn_container).setOnClickListener(this);
		mMessageBadge = new BadgeView(this, mMessageButton);
		mMessageBadge.setText("");
		mMessageBadge.setTextSize(12);
		// The message badge gets the same 9dp margin in both branches.
		if (!isTablet) {
			mMessageBadge.setBadgePosition(6);
			int marginDpValue = (int) TBUiUtils.convertDpToPixel(9, this);
			mMessageBadge.setBadgeMargin(marginDpValue);
		} else {
			mMessageBadge.setBadgePosition(6);
			int marginDpValue = (int) TBUiUtils.convertDpToPixel(9, this);
			mMessageBadge.setBadgeMargin(marginDpValue);
		}

		mSyncBadge = new BadgeView(this, findViewById(R.id.img_btn_sync));
		mSyncBadge.setText(getString(R.string.sync));
		mSyncBadge.setTextSize(12);
		// Decides the initial visibility of all badges now that they exist.
		showBadgeIfRequire(TBPushnotificationUtilities.BroadcastMessage.ALL, true);
		// Marked not exported, so broadcasts from other apps with this action are not delivered;
		// onDestroy unregisters it.
		registerReceiver(mHandleMessageReceiver, new IntentFilter("com.melmebex.DISPLAY_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);

		checkForChildEvent();
		// The back-to-parent button shows only on phones, and only when login-combination mode is
		// configured and the stored combo choice is "NoLogin"; the "" default keeps equals from
		// running on null.
		if (TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", this).equals("NoLogin")
				&& TBConfiguration.getInstence(this).getAppLoginType() == CONSTANTS.LoginType.LOGIN_COMBMINATION
				&& !isTablet) {
			((ImageButton) findViewById(R.id.img_btn_parent_back)).setVisibility(View.VISIBLE);
			((ImageButton) findViewById(R.id.img_btn_parent_back)).setOnClickListener(this);
		}

		if (TBUtils.getPreferences("SHOW_ON_MAIN_SCREEN", Boolean.FALSE, this)) {
			showTermOfUsePopup();
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.d(TAG, "onConfigurationChanged() called");
		// Dimension resources are resolved for the current configuration, so after rotation the
		// menu frame and the detail layer are resized from them. The layer's params cast requires
		// its parent to be a RelativeLayout.
		if (isTablet) {

			View leftSlide = (FrameLayout) findViewById(R.id.menu_frame);
			ViewGroup.LayoutParams lp = leftSlide.getLayoutParams();
			lp.width = (int) getResources().getDimension(R.dimen.behind_view_width);

			leftSlide.setLayoutParams(lp);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSlidingLayer.getLayoutParams();

			params.width = (int) getResources().getDimension(R.dimen.detail_view_width);

			mSlidingLayer.setLayoutParams(params);

			// The argument is ignored by onDataChangedListener; the call only refreshes the main
			// list.
			onDataChangedListener(0);

			mIconListFragment.setCustomBackground();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_btn_toggle:
				// Passing the inverse of the drawer's current state makes this button a toggle; on
				// tablets both header containers then return to the unpressed background.
				openSlider(!mDrawerLayout.isDrawerOpen(GravityCompat.START));
				if (isTablet) {
					findViewById(R.id.alert_button_container).setBackgroundResource(R.drawable.bg_top_header);
					findViewById(R.id.message_btn_container).setBackgroundResource(R.drawable.bg_top_header);
				}
				break;
			case R.id.img_btn_gloabalsearch:
				startActivity(new Intent(this, GlobalSearchActivity.class));
				break;
			case R.id.button_cancel_search:
				enableSearch(false);
				// Leaving search also clears the query by sending an empty string.
				updateGloabalSearch("");
				break;

			case R.id.edittext_global_search:
				enableSearch(true);
				break;

			case R.id.sync_container:
				sync();
				break;

			case R.id.close_slider:
				// Closing is skipped when the layer is already shut; otherwise the flag is cleared
				// and the main list refreshed.
				if (mSlidingLayer.isOpened()) {
					mSlidingLayer.closeLayer(true);
					isDetailOpen = false;
					onDataChangedListener(0);

				}
				break;

			case R.id.img_btn_parent_back:
				// Uses the same combo "NoLogin" test as onCreate: in that mode the button logs
				// out, otherwise it returns to the parent screen.
				if (TBConfiguration.getInstence(this).getAppLoginType() == CONSTANTS.LoginType.LOGIN_COMBMINATION
						&& TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", this).equals("NoLogin")) {
					logOut();
				} else {
					goParentScreen();
				}
				break;

			case R.id.alert_button_container:
				// The alert module opens only when configured, but the icon list selection is
				// reset either way; on tablets the alert and message containers act as a pair with
				// one shown pressed.
				AppModuleInfo alertModuleInfo = TBConfiguration.getInstence(this).getAlertModuleInfo();
				if (alertModuleInfo != null) {
					showView(alertModuleInfo);
				}
				if (mIconListFragment != null) {
					mIconListFragment.resetSelection();
				}

				if (isTablet) {
					findViewById(R.id.alert_button_container).setBackgroundResource(R.drawable.bg_top_button_pressed);
					findViewById(R.id.message_btn_container).setBackgroundResource(R.drawable.bg_top_header);
				}
				break;

			case R.id.message_btn_container:
				// Without an attendee id the configured first-login tip is toasted and nothing
				// opens, though the tablet header backgrounds still switch to show messages as
				// pressed.
				if (TextUtils.isEmpty(((TBApplication) getApplicationContext()).getAttendeeId())) {

					TBToast.makeToast(this,
							TBConfiguration.getInstence(this).getAppConfig().getFirstTimeLoginInAppMessageTip().getValue(),
							Toast.LENGTH_SHORT).show();
				} else {

					AppModuleInfo messageModuleInfo = TBConfiguration.getInstence(this).getMessageModuleInfo();
					if (messageModuleInfo != null) {
						showView(messageModuleInfo);
					}

					if (mIconListFragment != null) {
						mIconListFragment.resetSelection();
					}
				}

				if (isTablet) {
					findViewById(R.id.alert_button_container).setBackgroundResource(R.drawable.bg_top_header);
					findViewById(R.id.message_btn_container).setBackgroundResource(R.drawable.bg_top_button_pressed);
				}

				break;

			default:
				break;
			case R.id.info_tb:
				// A failed click-count insert is only printed, and the info view still opens;
				// powered_by_tb below takes the same path.
				try {
					new ClickCountDAOImpl(this).insertClickCount(40,0,"Powered By");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				showInfoByTB(false);
				break;
			case R.id.powered_by_tb:
				try {
					new ClickCountDAOImpl(this).insertClickCount(40,0,"Powered By");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				showInfoByTB(false);
				break;
			case R.id.view_sliding_tip:
				try {
					// The click is recorded before the slider screen starts; a database error does
					// not stop it.
					new ClickCountDAOImpl(this).insertClickCount(171,0,"Opening Slider");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				startActivity(new Intent(this, SliderActivity.class));
				break;

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "Home Activity ON onDestroy...");
		// All teardown steps share one try block, so an exception in an earlier step skips the
		// later ones and is only logged.
		try {

			((TBApplication) getApplicationContext()).stopBannerAdsTimer();

			unregisterReceiver(mHandleMessageReceiver);
			if (am != null) {
				am.cancel(checkForUpdateIntent);
			}
			// Resets the static counter held by CheckForUpdateReceiver.
			CheckForUpdateReceiver.count = 0;

		} catch (Exception e) {
			Logger.e("UnRegister Receiver Error", "> " + e.getMessage());
		}

	}

	@Override
	public void onFragmentInteraction(BaseFragment baseFragment) {
		Logger.d(TAG, "Fragment clicked..");
		// A null fragment means close the detail layer; any other fragment opens the layer if
		// needed and replaces its content.
		if (baseFragment == null) {
			if (mSlidingLayer.isOpened()) {
				mSlidingLayer.closeLayer(true);
				isDetailOpen = false;
			}
		} else {
			if (!mSlidingLayer.isOpened()) {
				mSlidingLayer.openLayer(true);
			}
			// Both detail screens' remembered tab positions are reset, so the next detail opens on
			// its first tab.
			ScheduleDetailFragment.lastSelectedTabPosition = 0;
			SpeakerDetailFragment.lastSelectedTabPosition = 0;
			showDetailFragment(baseFragment);
		}
	}

	@Override
	public void onDataChangedListener(Object object) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				"main_fragmnent");
		if (fragment instanceof ListBaseFragment) {
			((ListBaseFragment) fragment).notifyDataSetChanged();
			
		} else {
			Logger.d(TAG, "Fragment must be part of Listfragment");
		}
	}

	/**
	 * Same refresh as onDataChangedListener, applied to the fragment in the detail layer.
	 */
	public void onDetailDataChanged() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				"detail_fragment");
		if (fragment != null) {
			if (fragment instanceof ListBaseFragment) {
				((ListBaseFragment) fragment).notifyDataSetChanged();

			} else {
				Logger.d(TAG, "Fragment must be part of Listfragment");
			}
		}
	}

	@Override
	public void openSlider(boolean status) {
		if (status) {
			mDrawerLayout.openDrawer(GravityCompat.START);

		} else {
			mDrawerLayout.closeDrawer(GravityCompat.START);
		}

	}

	public void resetListSelectoin() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				"main_fragmnent");
		if (fragment instanceof ListBaseFragment) {
			((ListBaseFragment) fragment).resetSelection();
		} else {
			Logger.d(TAG, "Fragment must be part of Listfragment");
		}
		// An active global search is notified with null, so its selection is cleared along with
		// the main list's.
		if (isSearchActive) {
			notifyGloabalFragment(null);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

		// On tablets, back first closes the detail layer, and consumes the event, when the detail
		// fragment reports that it is at the base of its hierarchy. Otherwise, the event falls
		// through to the default handling.
		if (isTablet && keyCode == KeyEvent.KEYCODE_BACK) {

			Fragment fragment = getSupportFragmentManager().findFragmentByTag(
					"detail_fragment");

			if (fragment instanceof DetailBaseFragmentInterface) {

				if (((DetailBaseFragmentInterface) fragment).isBaseFragmentInDetailHierarchy()) {

					mSlidingLayer.closeLayer(true);
					isDetailOpen = false;
					onDataChangedListener(0);

					return true;
				}
			} else {
				// Reached when the detail fragment is absent or not a DetailBaseFragmentInterface;
				// search is turned off, but back is still passed on to super.
				Fragment mainFragment = getSupportFragmentManager().findFragmentByTag(
						"main_fragmnent");

				if (mainFragment instanceof GlobalSearchFragment) {

					enableSearch(false);
				}

			}

		} 
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Holds the latest window focus state reported by the system.
		this.hasFocus = hasFocus;
	}

	@Override
	public void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("module_name")) {

			// Comparing with == works because enum constants are singletons and a deserialized
			// enum resolves to the same constant. Each recognised module opens its target and
			// resets the icon list selection.
			if (bundle.getSerializable("module_name") == HomeIconFragment.Module.ALERTS) {
				AppModuleInfo alertModuleInfo = TBConfiguration.getInstence(this).getAlertModuleInfo();
				if (alertModuleInfo != null) {

					openAlertFromNotification(alertModuleInfo, intentToFragmentArguments(intent));

				}

				if (mIconListFragment != null) {
					mIconListFragment.resetSelection();
				}
			}

			else if (bundle.getSerializable("module_name") == HomeIconFragment.Module.SCHEDULECLONE) {
				openDetailFromNotification(intentToFragmentArguments(intent));
				if (mIconListFragment != null) {
					mIconListFragment.resetSelection();
				}
			} else if (bundle.getSerializable("module_name") == HomeIconFragment.Module.ATTENDEES) {
				openAttendeeDetailFromNotification(intentToFragmentArguments(intent));
				if (mIconListFragment != null) {
					mIconListFragment.resetSelection();
				}
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// request code 4 is the storage permission request
		if (requestCode == REQUEST_STORAGE) {
			// Starts true only if at least one result arrived, so an empty result array, as when a
			// request is cancelled, counts as denied. For example, [GRANTED, DENIED] ends false.
			boolean allGranted = grantResults.length >= 1;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
				}
			}
			if (allGranted) {
				downloadArtwork(showModule);
			} else {
				Toast.makeText(this, "Storage permission were NOT granted", Toast.LENGTH_SHORT).show();
				donotDownloadArtwork();
			}
			// The post permission request follows whichever storage outcome occurred.
			requestPostPermission();
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		// Phones set the banner's module label before super.onResume.
		if (!isTablet) {
			((TBApplication) getApplicationContext()).setModuleLabelForBanner("Home");
		}
		super.onResume();
		// Re-evaluated on every resume, so settings changed while the activity was paused show on
		// return.
		setUpMessageIcon();
		setUpWhiteIconPhone();

	}

	public void setUpMessageIcon() {

		// The message button shows only when messaging is enabled and the
		// "settingMessageNotification" preference equals "true", ignoring case; empty or any other
		// value hides it.
		if (!TBConfiguration.getInstence(this).isMessagingEnabled()) {
			findViewById(R.id.message_btn_container).setVisibility(View.GONE);
		} else {

			if (TextUtils.isEmpty(TBUtils.getPreferences("settingMessageNotification", "", this))) {
				findViewById(R.id.message_btn_container).setVisibility(View.GONE);

			} else if ("true".equalsIgnoreCase(TBUtils.getPreferences("settingMessageNotification", "", this))) {
				findViewById(R.id.message_btn_container).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.message_btn_container).setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void showBlankFragmentWithMessage(String message) {
		showBlankFragment(message);
	}

	@Override
	public void setScreenTitle(String conversationTitle) {
		if (isTablet) {
			// Tablets only; the title is uppercased with the default locale, and a null title
			// would throw.
			mScreenTitle.setText(conversationTitle.toUpperCase(Locale.getDefault()));
		}

	}

	@Override
	public void setSyncIcon(String conversationTitle) {

	}

	@Override
	public void setConversationTitle(String conversationTitle) {

	}

	/**
	 * Overrides the layout-based detection from onCreate, and later branches use the new value.
	 */
	public void setTablet(boolean isTablet) {
		this.isTablet = isTablet;
	}

	public void setUpWhiteIconPhone() {

		// Runs only when the icon text color setting exists and is_active is 1; otherwise the
		// icons keep whatever images they already had. A value of "#ffffff", in any case, selects
		// the light icon set, and phones also switch their phone-only buttons.
		if (TBConfiguration.getInstence(this).getAppConfig().getGeneralIconTextColor() != null
				&& TBConfiguration.getInstence(this).getAppConfig().getGeneralIconTextColor().getIs_active() == 1) {
			if (!TextUtils.isEmpty(TBConfiguration.getInstence(this).getAppConfig().getGeneralIconTextColor().getValue())
					&& TBConfiguration.getInstence(this).getAppConfig().getGeneralIconTextColor().getValue()
					.equalsIgnoreCase("#ffffff")) {

				((ImageView) findViewById(R.id.img_btn_alert)).setImageResource(R.drawable.alert_icn);
				((ImageView) findViewById(R.id.img_btn_message)).setImageResource(R.drawable.message_icn_tablet);
				((ImageView) findViewById(R.id.img_btn_sync)).setImageResource(R.drawable.sync_icn);

				if (!isTablet) {
					((ImageView) findViewById(R.id.img_btn_gloabalsearch))
							.setImageResource(R.drawable.home_search_icn_white);
					((ImageView) findViewById(R.id.img_btn_parent_back)).setImageResource(R.drawable.parent_back_white);
					((ImageButton) findViewById(R.id.info_tb)).setImageResource(R.drawable.info_icn_50x50);
					((ImageButton) findViewById(R.id.view_sliding_tip)).setImageResource(R.drawable.slide_phone);
				}
			} else {
				// For any other color, phones use the darker home icons, while tablets get the
				// same three icons as the light case.
				if (!isTablet) {
					((ImageView) findViewById(R.id.img_btn_alert)).setImageResource(R.drawable.home_alerts_icn);
					((ImageView) findViewById(R.id.img_btn_message)).setImageResource(R.drawable.home_messages_icn);
					((ImageView) findViewById(R.id.img_btn_sync)).setImageResource(R.drawable.home_sync_icn);
					((ImageView) findViewById(R.id.img_btn_gloabalsearch)).setImageResource(R.drawable.home_search_icn);
					((ImageView) findViewById(R.id.img_btn_parent_back)).setImageResource(R.drawable.parent_back);
					((ImageButton) findViewById(R.id.info_tb)).setImageResource(R.drawable.info);
					((ImageButton) findViewById(R.id.view_sliding_tip)).setImageResource(R.drawable.slide_phone_gray);

				} else {
					((ImageView) findViewById(R.id.img_btn_alert)).setImageResource(R.drawable.alert_icn);
					((ImageView) findViewById(R.id.img_btn_message)).setImageResource(R.drawable.message_icn_tablet);
					((ImageView) findViewById(R.id.img_btn_sync)).setImageResource(R.drawable.sync_icn);
				}
			}

		}

	}


    //**** to Show particular view
    @Override
    public void showView(AppModuleInfo aInfo) {
        // The raw label is stored for the banner before any gate is checked. The banner label
        // therefore changes even when the tap is then blocked by a passcode prompt or a login
        // dialog, or falls into the ABOUT fallback.
        TBApplication app = (TBApplication) this.getApplicationContext();
        app.setModuleLabelForBanner(aInfo.getLabel());

        isSearchFragmentVisible = false;
        // Both conditions must hold, so phones never touch the layer. The flag is cleared before
        // onDataChangedListener(0) is called, so anything that call reads already sees the detail
        // as closed.
        if (isTablet && mSlidingLayer.isOpened()) {
            mSlidingLayer.closeLayer(true);
            isDetailOpen = false;
            onDataChangedListener(0);
        }
        if (isTablet) {
            // On tablets, search mode is switched off before the back stack is drained, and both
            // happen before any gate runs. A blocked tap on a tablet still leaves search off and
            // the stack empty.
            if (isSearchActive) {
                enableSearch(false);
            }
            // clear the whole back stack
            while (getSupportFragmentManager().popBackStackImmediate()) ;
        }
        // Holds the constant every case below switches on. It is declared without a value because
        // both the try block and the catch block assign it.
        Module aTab;
        try {
            // Example: the label "Schedule" upper-cases to "SCHEDULE" and valueOf returns
            // Module.SCHEDULE. A label with no matching constant makes valueOf throw, and a null
            // label throws from toUpperCase; both land in the catch below, because it catches
            // Exception.
            aTab = Module.valueOf(aInfo.getLabel().toUpperCase(Locale.ENGLISH));
        } catch (Exception e) {
            Logger.d(TAG, "Module not found: " + aInfo.getLabel()); // labels without a matching module fall back to ABOUT
            aTab = Module.ABOUT;
        }

        // Most cases repeat one three-way decision: a passcode prompt, a login dialog, or opening
        // the module. With is_active 1, for example, neither gate matches and the module opens at
        // once. MYMESSAGES, ALERTS and LOGOUT have no gates and act on every tap.
        switch (aTab) {
            // Also the fallback target for unknown labels, so an unrecognised tile runs the ABOUT
            // gates with that tile's own is_active and passcode values.
            case ABOUT:
                // is_active 3: passcode-locked module, 2: module that needs a logged-in user
                if (aInfo.getIs_active() == 3
                        && (!TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                            .contains(Module.ABOUT.toString() + ","))){
                    // Under is_active 3, this case prompts only when both tests fail, as the cases
                    // below do.
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    // Login gate: is_active 2 combined with a user_group preference that contains
                    // "NoLogin" anywhere in it. The dialog text is the configured requires-login
                    // tip, and the title comes from a string resource. The button labels are
                    // literal strings in English rather than resources.
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                // Cancel has an empty body: the dialog closes, the user stays on
                                // the home screen, and nothing is recorded.
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    // The only action of the Login button. Neither this dialog nor
                                    // showView does anything after doLogout returns.
                                    doLogout();
                                }
                            });
                } else {
                    // Tablet path: the title is set on this screen first, then the fragment is
                    // shown. AboutFragment receives no argument bundle, so the title reaches it
                    // only through this activity's title.
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new AboutFragment());
                    } else {
                        // Phone path: the new activity learns its title only from
                        // Intent.EXTRA_TITLE. Every other phone branch below uses the same key for
                        // the same purpose.
                        Intent activityIntent = new Intent(this, AboutActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // From here on, the passcode prompt needs both tests to fail: the stored PASSCODE
            // differs from the tile's passcode and ENABLED_MODULES lacks "SCHEDULE,". A matching
            // passcode alone, or the module's name in the list alone, is enough to open it.
            case SCHEDULE:
                // The trailing comma stops one module name from matching a longer one. For
                // example, "SCHEDULECLONE," does not contain "SCHEDULE,", so enabling the clone
                // does not unlock this tile.
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SCHEDULE.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    // The static saved-data field is set to null on both device paths, before the
                    // screen opens. The schedule screen therefore starts without whatever an
                    // earlier schedule or poster visit left there, because POSTER clears the same
                    // field.
                    ScheduleFragment.mScheduleSavedData = null;
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        // Unlike ABOUT, the title is also passed into the fragment through its
                        // argument bundle, in addition to setScreenTitle.
                        ScheduleFragment scheduleFragment = new ScheduleFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        scheduleFragment.setArguments(bundle);
                        showMainFragment(scheduleFragment);
                    } else {
                        // No EXTRA_SCHEDULE_TYPE extra is set here. POSTER starts the same
                        // activity class and adds type 2, so the presence of that extra is what
                        // separates the two.
                        Intent activityIntent = new Intent(this, ScheduleListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // SCHEDULECLONE, SCHEDULESUBCLONE and SCHEDULEFIVE all open ScheduleCloneFragment or
            // ScheduleCloneListActivity. Each clears the same static field first, so these three
            // tiles never inherit each other's saved data.
            case SCHEDULECLONE:
                // Same && passcode gate, keyed on "SCHEDULECLONE,". "SCHEDULESUBCLONE," does not
                // contain it, because the characters before "CLONE," differ.
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SCHEDULECLONE.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    ScheduleCloneFragment.mScheduleSavedData = null;
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        // Typed as Fragment rather than ScheduleCloneFragment, because after
                        // construction only setArguments and showMainFragment are called on it.
                        Fragment fragment = new ScheduleCloneFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        // The integer 3 is the only argument that tells this tile apart from
                        // SCHEDULESUBCLONE (4) and SCHEDULEFIVE (5), which use the same classes.
                        // The tablet bundle and the phone extra must carry the same value for the
                        // two paths to match.
                        bundle.putInt("EXTRA_SCHEDULE_TYPE", 3);
                        fragment.setArguments(bundle);

                        showMainFragment(fragment);
                    } else {
                        Intent activityIntent = new Intent(this, ScheduleCloneListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        // Mirrors the bundle value 3 on the phone path. Changing one without the
                        // other makes the same tile behave differently on phones and tablets.
                        activityIntent.putExtra("EXTRA_SCHEDULE_TYPE", 3);
                        startActivity(activityIntent);
                    }
                }
                break;
            // Shares every class and step with SCHEDULECLONE; only the gate key
            // "SCHEDULESUBCLONE," and the schedule type 4 differ.
            case SCHEDULESUBCLONE:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SCHEDULESUBCLONE.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    // Clears the same ScheduleCloneFragment field as the other two clone schedule
                    // tiles, before either device path runs.
                    ScheduleCloneFragment.mScheduleSavedData = null;
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        Fragment fragment = new ScheduleCloneFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        // Type 4 in the tablet bundle; the phone extra below carries the same
                        // number.
                        bundle.putInt("EXTRA_SCHEDULE_TYPE", 4);
                        fragment.setArguments(bundle);

                        showMainFragment(fragment);
                    } else {
                        Intent activityIntent = new Intent(this, ScheduleCloneListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        // Phone counterpart of the bundle value 4 above.
                        activityIntent.putExtra("EXTRA_SCHEDULE_TYPE", 4);
                        startActivity(activityIntent);
                    }
                }
                break;
            // Third user of ScheduleCloneFragment. It differs from the other two only in the gate
            // key "SCHEDULEFIVE," and the type 5.
            case SCHEDULEFIVE:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SCHEDULEFIVE.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    ScheduleCloneFragment.mScheduleSavedData = null;
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        Fragment fragment = new ScheduleCloneFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        // Type 5 for the tablet fragment; the intent below passes the same number
                        // under the same key.
                        bundle.putInt("EXTRA_SCHEDULE_TYPE", 5);
                        fragment.setArguments(bundle);
                        showMainFragment(fragment);
                    } else {
                        Intent activityIntent = new Intent(this, ScheduleCloneListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        // Phone counterpart of type 5. The key string must match the one the
                        // tablet bundle uses.
                        activityIntent.putExtra("EXTRA_SCHEDULE_TYPE", 5);
                        startActivity(activityIntent);
                    }
                }
                break;
            // SCHEDULESIX has its own fragment and activity classes, so it clears
            // ScheduleSixFragment's static field rather than the clone one.
            case SCHEDULESIX:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SCHEDULESIX.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    // Only the ScheduleSixFragment field is reset here. Data saved by the other
                    // schedule fragments is left as it is.
                    ScheduleSixFragment.mScheduleSavedData = null;
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        Fragment fragment = new ScheduleSixFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        // Type 6 is set here even though only this tile uses ScheduleSixFragment,
                        // so the fragment always finds the key present.
                        bundle.putInt("EXTRA_SCHEDULE_TYPE", 6);
                        fragment.setArguments(bundle);
                        showMainFragment(fragment);
                    } else {
                        // ScheduleSixListActivity receives the same title and type 6 as the tablet
                        // fragment.
                        Intent activityIntent = new Intent(this, ScheduleSixListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        activityIntent.putExtra("EXTRA_SCHEDULE_TYPE", 6);
                        startActivity(activityIntent);
                    }
                }
                break;
            // Plain exhibitor list: on tablets the fragment receives no arguments, so neither the
            // title nor an exhibitor type is passed in.
            case EXHIBITORS:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.EXHIBITORS.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        // No bundle is set. EXHIBITORCLONE uses this same fragment class and
                        // differs by supplying EXTRA_EXHIBITOR_TYPE and the title.
                        showMainFragment(new ExhibitorFragment());
                    } else {
                        Intent activityIntent = new Intent(this, ExhibitorListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Opens the same exhibitor classes as EXHIBITORS. Its gate key is "EXHIBITORCLONE,",
            // which "EXHIBITORS," does not contain.
            case EXHIBITORCLONE:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.EXHIBITORCLONE.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        Fragment fragment = new ExhibitorFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        // Type 42 is what sets this tile apart from the plain EXHIBITORS tile. The
                        // phone intent below uses the same number under the same key.
                        bundle.putInt("EXTRA_EXHIBITOR_TYPE", 42);
                        fragment.setArguments(bundle);

                        showMainFragment(fragment);
                    } else {
                        Intent activityIntent = new Intent(this, ExhibitorListActivity.class);
                        // The phone path sets the type before the title. The order of putExtra
                        // calls has no effect; both extras end up in the same Intent.
                        activityIntent.putExtra("EXTRA_EXHIBITOR_TYPE", 42);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Standard gate keyed on "CRACKTHECODE,", followed by an argument-free fragment on
            // tablets or CrackTheCodeListActivity on phones.
            case CRACKTHECODE:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.CRACKTHECODE.toString() + ",")) {
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        // The fragment gets no bundle; only this activity's title is updated
                        // before it is shown.
                        showMainFragment(new CrackTheCodeFragment());
                    } else {
                        Intent activityIntent = new Intent(this,
                                CrackTheCodeListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // SPEAKERS and SPEAKERCLONE share SpeakerFragment and SpeakersListActivity and differ
            // only by EXTRA_SPEAKER_TYPE: 1 here, 2 for the clone.
            case SPEAKERS:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SPEAKERS.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        Fragment fragment = new SpeakerFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        // Type 1 is set in the tablet bundle, and the phone intent below sets the
                        // same value.
                        bundle.putInt("EXTRA_SPEAKER_TYPE", SpeakerFragment.TYPE_SPEAKERS);
                        fragment.setArguments(bundle);

                        showMainFragment(fragment);
                    } else {
                        // Phone path: the type extra is added before the title, and the activity
                        // reads both from the same Intent.
                        Intent activityIntent = new Intent(this,
                                SpeakersListActivity.class);
                        activityIntent.putExtra("EXTRA_SPEAKER_TYPE", SpeakerFragment.TYPE_SPEAKERS);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Gate key "SPEAKERCLONE,". The list "SPEAKERS," does not contain it, so each speaker
            // tile must be enabled separately.
            case SPEAKERCLONE:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SPEAKERCLONE.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this,TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());

                        Fragment fragment = new SpeakerFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        // Type 2 is the only difference from the SPEAKERS tile on the tablet path;
                        // the phone intent below passes 2 as well.
                        bundle.putInt("EXTRA_SPEAKER_TYPE", SpeakerFragment.TYPE_SPEAKERCLONE);
                        fragment.setArguments(bundle);
                        showMainFragment(fragment);
                    } else {
                        Intent activityIntent = new Intent(this,
                                SpeakersListActivity.class);
                        activityIntent.putExtra("EXTRA_SPEAKER_TYPE", SpeakerFragment.TYPE_SPEAKERCLONE);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Standard gate keyed on "ATTENDEES,". The attendee list opens as an argument-free
            // fragment or as AttendeeListActivity.
            case ATTENDEES:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.ATTENDEES.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new AttendeeFragment());
                    } else {
                        Intent activityIntent = new Intent(this,
                                AttendeeListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Opens without any gate: is_active, PASSCODE, ENABLED_MODULES and user_group are
            // never read for this tile.
            case MYMESSAGES:
                // The tablet fragment receives no arguments; only setScreenTitle carries the icon
                // name.
                if (isTablet) {
                    setScreenTitle(aInfo.getIcon_name());
                    showMainFragment(new ThreadMessagesListFragment());
                } else {
                    Intent activityIntent = new Intent(this,
                            ThreadMessagesListActivity.class);
                    activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                    startActivity(activityIntent);
                }
                break;
            // Standard gate keyed on "FLOORPLANS,", then the floor plan list as a fragment or as
            // FloorPlanListActivity.
            case FLOORPLANS:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.FLOORPLANS.toString() + ",")) {
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new FloorPlanListFragment());
                    } else {
                        Intent activityIntent = new Intent(this,
                                FloorPlanListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Standard gate keyed on "SPONSORS,", then SponsorFragment or SponsorListActivity,
            // neither of which receives a type.
            case SPONSORS:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SPONSORS.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new SponsorFragment());
                    } else {
                        Intent activityIntent = new Intent(this,
                                SponsorListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // POSTER opens the schedule classes, not a separate poster screen: ScheduleFragment or
            // ScheduleListActivity with EXTRA_SCHEDULE_TYPE 2, while the SCHEDULE tile passes no
            // type.
            case POSTER:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.POSTER.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    // Clears the same static field as SCHEDULE. Opening posters after a schedule
                    // therefore does not reuse the schedule's saved data, and the reverse holds
                    // too.
                    ScheduleFragment.mScheduleSavedData = null;
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        ScheduleFragment fragment = new ScheduleFragment();
                        Bundle bundle = new Bundle();
                        // Type 2 is put before the title here, the reverse of the phone order.
                        // Bundle keys are independent, so the order does not matter.
                        bundle.putInt("EXTRA_SCHEDULE_TYPE", 2);
                        bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        fragment.setArguments(bundle);

                        showMainFragment(fragment);
                    } else {
                        Intent activityIntent = new Intent(this, ScheduleListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        activityIntent.putExtra("EXTRA_SCHEDULE_TYPE", 2);
                        startActivity(activityIntent);
                    }
                }
                break;
            // Gated like the others with the key "OVERALLSURVEY,". Once past the gates, a
            // configuration flag chooses between the built-in survey screen and a configured web
            // page.
            case OVERALLSURVEY:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.OVERALLSURVEY.toString() + ",")) {
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {

                    // no survey URL configured as active: show the built-in survey
                    if (TBConfiguration.getInstence(this).getAppConfig().getOverallSurveyUrl()
                            .getIs_active() == 0) {
                        // The test reads the is_active of the overall-survey URL entry, not the
                        // tile's own is_active. The tile's value only decides the gates above.
                        if (isTablet) {
                            setScreenTitle(aInfo.getIcon_name());
                            Fragment fragment = new SurveyFragment();
                            Bundle bundle = new Bundle();
                            // The survey type travels as a Serializable enum constant under
                            // EXTRA_SURVEY_TYPE, and the phone intent below uses the same key and
                            // value. The tablet bundle gets no title, although setScreenTitle is
                            // called.
                            bundle.putSerializable(SurveyFragment.EXTRA_SURVEY_TYPE, SurveyFragment.SURVEY_TYPE.OVERALL_SURVEY);
                            fragment.setArguments(bundle);
                            showMainFragment(fragment);
                        } else {
                            // Phone path: SurveyActivity receives both the title and the same
                            // OVERALL_SURVEY type as the tablet fragment.
                            Intent intent = new Intent(this, SurveyActivity.class);
                            intent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                            intent.putExtra(SurveyFragment.EXTRA_SURVEY_TYPE, SurveyFragment.SURVEY_TYPE.OVERALL_SURVEY);
                            startActivity(intent);
                        }
                    } else {
                        // Any non-zero is_active, for example 1, reads the configured URL and
                        // passes it under "extra_url". On tablets this branch does not call
                        // setScreenTitle; the title only travels in the fragment's bundle.
                        String surveyUrl = TBConfiguration.getInstence(this).getAppConfig().getOverallSurveyUrl().getValue();
                        if (isTablet) {
                            Fragment fragment = new WebViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                            bundle.putString("extra_url", surveyUrl);
                            fragment.setArguments(bundle);
                            showMainFragment(fragment);
                        } else {
                            // Phone path: the generic web view activity receives the same URL and
                            // the tile's title.
                            Intent aIntent = new Intent(this, TBWebViewActivity.class);
                            aIntent.putExtra("extra_url", surveyUrl);
                            aIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                            startActivity(aIntent);
                        }
                    }
                }
                break;
            // Gated like the others with the key "MYPROFILE,", but once open it does not branch on
            // isTablet at all.
            case MYPROFILE:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.MYPROFILE.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    // Both device types set the title, remember the icon name, and then navigate
                    // by module constant rather than by creating a fragment or intent here.
                    setScreenTitle(aInfo.getIcon_name());
                    // Must be assigned before navigateFragmentTo. Code that reads
                    // myProfileIconName during that navigation would otherwise see null or an
                    // older title.
                    myProfileIconName = aInfo.getIcon_name();
                    navigateFragmentTo(HomeIconFragment.Module.MYPROFILE);
                }
                break;
            // Standard gate keyed on "MYSHOW,", then MyShowListFragment on tablets or
            // MyShowListActivity on phones.
            case MYSHOW:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.MYSHOW.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        // The fragment is shown without arguments; setScreenTitle is the only way
                        // the title reaches the tablet UI.
                        showMainFragment(new MyShowListFragment());
                    } else {
                        Intent activityIntent = new Intent(this,
                                MyShowListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Standard gate keyed on "FAQS,", then FaqsFragment or FAQListActivity.
            case FAQS:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.FAQS.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new FaqsFragment());
                    } else {
                        Intent activityIntent = new Intent(this, FAQListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Standard gate keyed on "VENUES,", then VenuesFragment or VenuesListActivity.
            case VENUES:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.VENUES.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new VenuesFragment());
                    } else {
                        Intent activityIntent = new Intent(this,
                                VenuesListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Standard gate keyed on "SHOWDAILY,", then ShowdailyFragment or
            // ShowdailyListActivity.
            case SHOWDAILY:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SHOWDAILY.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new ShowdailyFragment());
                    } else {
                        Intent activityIntent = new Intent(this, ShowdailyListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Like MYMESSAGES, ALERTS has no gate and opens on every tap, whatever is_active
            // holds.
            case ALERTS:
                // Tablet: AlertsListFragment with no arguments. Phone: AlertsActivity with the
                // title extra.
                if (isTablet) {
                    setScreenTitle(aInfo.getIcon_name());
                    showMainFragment(new AlertsListFragment());
                } else {
                    Intent activityIntent = new Intent(this, AlertsActivity.class);
                    activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                    startActivity(activityIntent);
                }
                break;
            // Standard gate keyed on "SUPPORT,", then SupportFragment or SupportActivity.
            case SUPPORT:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SUPPORT.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new SupportFragment());
                    } else {
                        Intent activityIntent = new Intent(this,
                                SupportActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Standard gate keyed on "HELP,", then HelpFragment or HelpActivity.
            case HELP:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.HELP.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new HelpFragment());
                    } else {
                        Intent activityIntent = new Intent(this, HelpActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Standard gate keyed on "SETTINGS,", then SettingsFragment or SettingsActivity.
            case SETTINGS:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SETTINGS.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new SettingsFragment());
                    } else {
                        Intent activityIntent = new Intent(this, SettingsActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // EVENTCITY opens the TopSpot classes: TopSpotContainerFragment on tablets and
            // TopSpotActivity on phones.
            case EVENTCITY:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.EVENTCITY.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new TopSpotContainerFragment());
                    } else {
                        Intent activityIntent = new Intent(this,
                                TopSpotActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // SHARE never opens a module screen on either device. Once past the gates it records a
            // click and hands a send intent to the system chooser.
            case SHARE:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SHARE.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    // The click is recorded before the chooser is built. A SQLException is printed
                    // and swallowed, so a failed insert never stops the share sheet from opening.
                    try {
                        new ClickCountDAOImpl(this).insertClickCount(163, 0, "Share");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // The subject is the configured value when it has text, and null otherwise.
                    // The configuration is read twice, once for the test and once for the value.
                    String share_email_subject = !TextUtils.isEmpty(TBConfiguration.getInstence(this).getAppConfig().getShareEmailSubject().getValue())
                            ? TBConfiguration.getInstence(this).getAppConfig().getShareEmailSubject().getValue()
                            : null;
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The chooser lists activities that accept ACTION_SEND with this MIME type, so
                    // this string decides which apps are offered.
                    share.setType("application/octet-stream");

                    // The subject extra is always put, even when share_email_subject is null.
                    share.putExtra(Intent.EXTRA_SUBJECT, share_email_subject);
                    // The body is added only when the configured share content is non-empty.
                    // Otherwise the intent carries no EXTRA_TEXT at all.
                    if(!TextUtils.isEmpty(TBConfiguration.getInstence(this).getAppConfig().getShareEmailContent().getValue())) {
                        share.putExtra(Intent.EXTRA_TEXT, TBConfiguration.getInstence(this).getAppConfig().getShareEmailContent().getValue());
                    }
                    // createChooser wraps the intent so the system always shows a picker with
                    // "Email:" as its title, instead of launching a remembered default app.
                    startActivity(Intent.createChooser(share, "Email:"));
                }
                break;
            // Standard gate keyed on "CHILDEVENTS,". On phones this is the one branch that also
            // closes the home activity after starting the next one.
            case CHILDEVENTS:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.CHILDEVENTS.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    // The click is recorded before navigation, and a SQLException is only printed,
                    // so the events list still opens.
                    try {
                        new ClickCountDAOImpl(this).insertClickCount(170, 0, "ChildEvent");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // On tablets the events list replaces the main area like any other module, and
                    // this activity stays open.
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new EventsListFragment());
                    } else {
                        Intent intent = new Intent(this, EventsListActivity.class);
                        intent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        // Only this phone launch passes "can_back" true; no other intent in
                        // showView sets it.
                        intent.putExtra("can_back", true);
                        startActivity(intent);
                        // On phones the home activity finishes right after startActivity. The home
                        // screen is no longer underneath the events list in the back stack.
                        finish(); // finish the current activity
                    }

                }
                break;
            // No gate applies. logOut() runs directly, whereas the login dialogs in the other
            // cases call doLogout() from their Login button.
            case LOGOUT:
                logOut();
                break;

            // Fifteen clone constants fall through to one shared branch. Each behaves according to
            // the clone record stored under its label, not according to anything in the enum.
            case CLONE1:
            case CLONE2:
            case CLONE3:
            case CLONE4:
            case CLONE5:
            case CLONE6:
            case CLONE7:
            case CLONE8:
            case CLONE9:
            case CLONE10:
            case CLONE11:
            case CLONE12:
            case CLONE13:
            case CLONE14:
            case CLONE15:

                // The ENABLED_MODULES key is built from aTab, for example "CLONE7,". Because of
                // the trailing comma, a list holding "CLONE11," does not unlock CLONE1.
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(aTab.toString() + ",")) {
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    // The title is set before the clone record is looked up, so it changes even
                    // when no record exists and only the no-details message follows.
                    setScreenTitle(aInfo.getIcon_name());

                    CloneDAOImpl cloneDAO = new CloneDAOImpl(this);
                    // The lookup receives the raw label from the tile, not the upper-cased enum
                    // name. A null result takes the no-details path below.
                    CloneModel model = cloneDAO.getColneModuleType(aInfo.getLabel());

                    // The click id comes from getclickcountid for this constant, and the enum
                    // name, for example "CLONE3", is stored as the click label.
                    int clickCountId = getclickcountid(aTab);
                    try {
                        // The click is recorded before the null check on model, so taps on clones
                        // without a record are counted as well.
                        new ClickCountDAOImpl(this).insertClickCount(clickCountId, 0, aTab.name());
                    } catch (SQLException e1) {
                        e1.printStackTrace();
                    }
                    if (model != null) {
                        // The stored clone type picks the presentation: grid list, PDF, URL, text
                        // or video. Any other type falls to an empty default and shows nothing
                        // beyond the title change.
                        switch (model.getCloneType()) {
                            case Grid:
                                if (isTablet) {
                                    // Grid on tablets: CloneListFragment receives only
                                    // "CLONE_NAME", the raw label used for the lookup above. The
                                    // title was already set by setScreenTitle.
                                    CloneListFragment fragment = new CloneListFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("CLONE_NAME", aInfo.getLabel());
                                    fragment.setArguments(bundle);
                                    showMainFragment(fragment);
                                } else {
                                    // Grid on phones: the activity gets both the title and the
                                    // same "CLONE_NAME" label.
                                    Intent activityIntent = new Intent(this,
                                            CloneListActivity.class);
                                    activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                                    activityIntent.putExtra("CLONE_NAME", aInfo.getLabel());
                                    startActivity(activityIntent);
                                }
                                break;
                            case PDF:
                                // PDF type opens the record's upload file, not its URL field, and
                                // passes the icon name as the title.
                                openPDF(model.getUploadFile(), aInfo.getIcon_name());
                                break;
                            case URL:
                                // endsWith is case-sensitive. A URL ending in ".pdf" goes to
                                // openPDF, while one ending in ".PDF" goes to openUrlInWebview.
                                if (model.getUrl().endsWith(".pdf")) {
                                    openPDF(model.getUrl(), aInfo.getIcon_name());
                                } else {
                                    openUrlInWebview(model.getUrl(), aInfo.getIcon_name());
                                }
                                break;
                            case Text:
                                if (isTablet) {
                                    Fragment fragment = new WebViewFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                                    // Text type passes the record's description under
                                    // "extra_data", where the survey and SENDALERT branches pass
                                    // "extra_url". The same web view classes therefore receive
                                    // content rather than an address.
                                    bundle.putString("extra_data", model.getDescription());
                                    fragment.setArguments(bundle);
                                    showMainFragment(fragment);
                                } else {
                                    Intent aIntent = new Intent(this, TBWebViewActivity.class);
                                    aIntent.putExtra("extra_data", model.getDescription());
                                    aIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                                    startActivity(aIntent);
                                }
                                break;
                            case Video:
                                // A video opens only when the upload file has text; otherwise a
                                // short toast reports that no link is available, and nothing
                                // changes in the main area.
                                if (!TextUtils.isEmpty(model.getUploadFile())) {
                                    if (isTablet) {
                                        // On tablets a blank fragment titled with the icon name
                                        // replaces the main area before the external player
                                        // starts. Phones skip this step.
                                        showBlankFragment(aInfo.getIcon_name());
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse(model.getUploadFile()), "video/*");
                                    startActivity(intent);
                                } else {
                                    TBToast.makeToast(this, "Video link not available", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            // Clone types not listed above do nothing here. The title change and
                            // the recorded click are the only effects.
                            default:
                                break;
                        }
                    } else {
                        // No clone record for this label: tablets show a blank fragment carrying
                        // the no-details text, while phones show the same text as a short toast.
                        if (isTablet) {
                            showBlankFragment(getString(R.string.no_details_for_module));
                        } else {
                            TBToast.makeToast(this, getString(R.string.no_details_for_module), Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                break;
            // Standard gate keyed on "CONVERSATION,". A successful tap also needs a network
            // connection.
            case CONVERSATION:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.CONVERSATION.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    // The network is checked before the click is recorded. Offline taps are
                    // therefore not counted and show an error dialog with a single OK button.
                    if (TBUtils.isNetworkAvailable(getApplicationContext())) {

                        try {
                            new ClickCountDAOImpl(this).insertClickCount(97, 0, "Conversations");
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        if (isTablet) {
                            setScreenTitle(aInfo.getIcon_name());
                            Fragment fragment = new ConversationWebFragment();
                            Bundle bundle = new Bundle();
                            // The raw label travels under ConversationWebFragment.EXTRA_LABEL on
                            // both paths. On tablets the title is set only through setScreenTitle,
                            // not through the bundle.
                            bundle.putString(ConversationWebFragment.EXTRA_LABEL, aInfo.getLabel());
                            fragment.setArguments(bundle);
                            showMainFragment(fragment);
                        } else {
                            Intent intent = new Intent(this, ConversationActivity.class);
                            intent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                            intent.putExtra(ConversationWebFragment.EXTRA_LABEL, aInfo.getLabel());
                            startActivity(intent);
                        }
                    } else {
                        // Single-button error dialog. No screen is opened, and the tablet back
                        // stack, already drained above, stays empty.
                        TBDialog.show(this, getString(R.string.error_internet_response), getString(R.string.error), getString(R.string.ok));
                    }
                }
                break;
            // Standard gate keyed on "SOCIALWALL,". Like CONVERSATION, it also needs a network
            // connection before the click is recorded.
            case SOCIALWALL:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SOCIALWALL.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (TBUtils.isNetworkAvailable(getApplicationContext())) {

                        try {
                            new ClickCountDAOImpl(this).insertClickCount(122, 0, "Social Wall");
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (isTablet) {
                            setScreenTitle(aInfo.getIcon_name());
                            // SocialWallWebFragment is shown without any arguments, so the tablet
                            // path passes neither label nor title into it.
                            SocialWallWebFragment fragment = new SocialWallWebFragment();
                            showMainFragment(fragment);
                        } else {
                            Intent intent = new Intent(this, SocialWallActivity.class);
                            intent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                            startActivity(intent);
                        }
                    } else {
                        // Offline result: the same error dialog as CONVERSATION, and no click is
                        // recorded.
                        TBDialog.show(this, getString(R.string.error_internet_response), getString(R.string.error), getString(R.string.ok));
                    }
                }
                break;
            // Standard gate keyed on "QRCHECKINS,". The click is recorded with no network check
            // before the scanner opens.
            case QRCHECKINS:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.QRCHECKINS.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {

                    try {
                        new ClickCountDAOImpl(this).insertClickCount(115, 0, "QR Checkins");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        // The scanner fragment receives no arguments; only setScreenTitle reflects
                        // the tile.
                        QrCodeScannerFragment qrCodeScannerFragment = new QrCodeScannerFragment();
                        showMainFragment(qrCodeScannerFragment);
                    } else {
                        Intent intent = new Intent(this, QrCodeActivity.class);
                        intent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(intent);
                    }
                }
                break;
            // Standard gate keyed on "CHECKINSVIACODE,". The click is recorded before either
            // device path runs.
            case CHECKINSVIACODE:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.CHECKINSVIACODE.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    try {
                        new ClickCountDAOImpl(this).insertClickCount(228, 0, "CheckinViaCode");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // Declared outside the if and set only on tablets. On phones it stays null and
                    // is never used.
                    MyShowMyCheckinsListFragment myCheckingListFragment = null;
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        myCheckingListFragment = new MyShowMyCheckinsListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        bundle.putBoolean("IS_ON_HOME", true);
                        // The only branch that uses this four-argument showMainFragment: the
                        // title, true and the bundle are passed directly instead of through
                        // setArguments. IS_ON_HOME reaches the tablet fragment only; the phone
                        // activity gets just the title.
                        showMainFragment(myCheckingListFragment, aInfo.getIcon_name(), true, bundle);
                    } else {
                        Intent intent = new Intent(this, MyShowMyCheckinsListActivity.class);
                        intent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(intent);
                    }
                }
                break;
            // Standard gate keyed on "LEADS,". Unlike QRCHECKINS, no click is recorded before the
            // scanner opens.
            case LEADS:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.LEADS.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {

                    // Tablet: LeadsScannerFragment with no arguments. Phone: LeadsScannerActivity
                    // with the title extra.
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        LeadsScannerFragment leadsScannerFragment = new LeadsScannerFragment();
                        showMainFragment(leadsScannerFragment);
                    } else {
                        Intent intent = new Intent(this, LeadsScannerActivity.class);
                        intent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(intent);
                    }
                }
                break;

            // Standard gate keyed on "GALLERY,", then PhotoGridFragment or PhotoGridActivity.
            case GALLERY:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.GALLERY.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new PhotoGridFragment());
                    } else {
                        Intent activityIntent = new Intent(this, PhotoGridActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                }
                break;
            // Standard gate keyed on "CLIENTCHALLENGE,". Here the click is recorded after the
            // screen opens, unlike the other counting branches.
            case CLIENTCHALLENGE:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.CLIENTCHALLENGE.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new ChallengeFragment());
                    } else {
                        Intent activityIntent = new Intent(this, ChallengeListActivity.class);
                        activityIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(activityIntent);
                    }
                    // Runs after startActivity or showMainFragment has already been called. A
                    // SQLException is printed only, and the opened screen is unaffected.
                    try {
                        new ClickCountDAOImpl(this).insertClickCount(114, 0, "Client Challenge");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // CUSTOM1 to CUSTOM4 share one pattern: once past the gates, only the title is set and
            // a click is recorded. No fragment or activity is started by these branches.
            case CUSTOM1:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.CUSTOM1.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    // Sets the title, then records the click with id 109 and the label "Custom1".
                    setScreenTitle(aInfo.getIcon_name());
                    try {
                        new ClickCountDAOImpl(this).insertClickCount(109, 0, "Custom1");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Same pattern as CUSTOM1, with the gate key "CUSTOM2,", click id 110 and label
            // "Custom2".
            case CUSTOM2:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.CUSTOM2.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    setScreenTitle(aInfo.getIcon_name());
                    try {
                        new ClickCountDAOImpl(this).insertClickCount(110, 0, "Custom2");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Same pattern, with the gate key "CUSTOM3,", click id 111 and label "Custom3".
            case CUSTOM3:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.CUSTOM3.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    setScreenTitle(aInfo.getIcon_name());
                    try {
                        new ClickCountDAOImpl(this).insertClickCount(111, 0, "Custom3");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
                break;
            // Same pattern, with the gate key "CUSTOM4,", click id 112 and label "Custom4".
            case CUSTOM4:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.CUSTOM4.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    setScreenTitle(aInfo.getIcon_name());
                    try {
                        new ClickCountDAOImpl(this).insertClickCount(112, 0, "Custom4");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Standard gate keyed on "MYQRIMAGE,", then ViewBarcodeFragment on tablets or
            // ViewBarCodeActivity on phones, with no click recorded.
            case MYQRIMAGE:
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.MYQRIMAGE.toString() + ",")) {
                        showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(aInfo.getIcon_name());
                        showMainFragment(new ViewBarcodeFragment());
                    } else {
                        Intent barCodeIntent = new Intent(this, ViewBarCodeActivity.class);
                        barCodeIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                        startActivity(barCodeIntent);
                    }
                }
                break;
            // Standard gate keyed on "SENDALERT,". Once past the gates, both paths build the same
            // web address from the path configuration and the session token.
            case SENDALERT :
                if (aInfo.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this).equals(aInfo.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(Module.SENDALERT.toString() + ",")){
                    showLoginPopup(aInfo);
                } else if (aInfo.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                            .getRequiresLoginTip().getValue(), getString(R.string.require_login_title),
                            "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    doLogout();
                                }
                            });
                } else {
                // The click is recorded first, and a SQLException only prints its stack trace, so
                // the send-alert screen opens regardless.
                try {
                    new ClickCountDAOImpl(this).insertClickCount(192, 0, "SendAlert");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (isTablet) {
                    setScreenTitle(aInfo.getIcon_name());
                    SendAlertWebViewFragment sendAlertWebViewFragment = new SendAlertWebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                    // The pieces are joined with no separators: base_url, then send_alert_url,
                    // then "user_token=" and the token. With base B, path "P?" and token T the
                    // result is B + "P?user_token=" + T, so send_alert_url must already end in "?"
                    // or "&" for the token to arrive as a query parameter.
                    String sendAlertUrl = TBConfiguration.getInstence(this).getPathConfig().getBase_url()
                            + TBConfiguration.getInstence(this).getPathConfig().getSend_alert_url()
                            + "user_token=" + ((TBApplication) getApplicationContext()).getUserToken();
                    bundle.putString("extra_url", sendAlertUrl);
                    sendAlertWebViewFragment.setArguments(bundle);
                    showMainFragment(sendAlertWebViewFragment);
                } else {
                    // Phone path: the URL is rebuilt the same way and passed under "extra_url" to
                    // TBSendAlertWebViewActivity together with the title.
                    Intent sendAlertIntent = new Intent(this, TBSendAlertWebViewActivity.class);
                    String sendAlertUrl = TBConfiguration.getInstence(this).getPathConfig().getBase_url()
                            + TBConfiguration.getInstence(this).getPathConfig().getSend_alert_url()
                            + "user_token=" + ((TBApplication) getApplicationContext()).getUserToken();
                    sendAlertIntent.putExtra("extra_url", sendAlertUrl);
                    sendAlertIntent.putExtra(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                    startActivity(sendAlertIntent);
                }
                }
                break;
            // Reached only by a Module constant that valueOf accepted but that has no case above.
            // Unknown labels never get here, because they become ABOUT.
            default:
                TBToast.makeToast(this, "No details found for current module", Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after every case on tablets, including blocked taps, dialogs and the default toast,
        // so the keyboard is hidden whenever showView returns normally.
        if (isTablet) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding the keyboard uses mGloablaEditText's window token with flags 0, so that field
            // must already be assigned before this point is reached.
            imm.hideSoftInputFromWindow(mGloablaEditText.getWindowToken(), 0);
        }
    }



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

                                    Intent alarmIntent = new Intent(getApplicationContext(), CheckForUpdateReceiver.class);

                                    checkForUpdateIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);

                                    am = (AlarmManager) HomeActivity.this.getSystemService(Context.ALARM_SERVICE);
                                    // Converts configured minutes to milliseconds, e.g. 10 gives
                                    // 10 * 60 * 1000 = 600000.
                                    syncTime = TBConfiguration.getInstence(HomeActivity.this).getSyncTime() * 60 * 1000;

                                    am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30 * 1000, syncTime, checkForUpdateIntent);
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
            GlobalSearchFragment searchFragment = (GlobalSearchFragment) fragment;
            if (!TextUtils.isEmpty(term))
                searchFragment.updateResults(term);
            else {
                searchFragment.updateResults(term);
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

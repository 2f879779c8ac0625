/*
 * Runs the home screen as a two-pane host: a main pane (`left_container`) and a detail pane
 * (`detail_container`) inside a sliding layer. Navigation requests from the home icons and the My
 * Show fragments arrive through the two `navigateFragmentTo` overloads. Each one ends in
 * `showMainFragment`, which replaces the main pane, can push a back-stack entry and can set the
 * title, or in `showDetailFragment`, which opens the sliding layer first. On phones the profile
 * screens open as separate activities instead. The home background artwork is loaded from the
 * assets, from a local file or by download, then scaled to the screen width.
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

/**
 * Because this activity answers many fragment callbacks itself, the pane a screen lands in and its
 * title are decided here, not by the fragment being shown.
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
        FragmentTransaction mFm = getSupportFragmentManager().beginTransaction();
        mFm.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
        mFm.replace(R.id.detail_container,detailFragment,DETAIL_FRAGMENT);
        mFm.commit();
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


        FragmentTransaction mFm = getSupportFragmentManager().beginTransaction();


        // Only with a back-stack entry does Back bring the previous main fragment back. Without
        // one, the replaced fragment is gone.
        if(isBackRequire) {
            mFm.addToBackStack(null);
        }


         if(args!= null){
            mainFragment.setArguments(args);
        }

        // Must come before `replace`, because animations apply only to operations added after this
        // call. The third and fourth animations run when the back stack is popped.
        mFm.setCustomAnimations(R.anim.anim_fragment_in,R.anim.anim_fragment_out,R.anim.anim_fragment_in,R.anim.anim_fragment_out);
        mFm.replace(R.id.left_container, mainFragment, MAIN_FRAGMENT);
        mFm.commit();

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



}

/*
 * Turns a tap on a home-screen module tile into the screen for that module. showView upper-cases
 * the tile's label into a Module constant, then applies two gates based on the tile's is_active
 * value and stored preferences. Passcode-locked tiles go to showLoginPopup, and tiles that need a
 * signed-in user show a dialog whose Login button calls doLogout. Tiles that pass either open as a
 * fragment inside this activity through showMainFragment when isTablet is true, or start a
 * separate activity carrying the tile's icon_name as Intent.EXTRA_TITLE. On tablets the sliding
 * layer, search mode and fragment back stack are reset first, and the soft keyboard is hidden
 * last.
 */
package com.melmebex;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeIconFragment.Module;
import com.melmebex.about.AboutActivity;
import com.melmebex.about.AboutFragment;
import com.melmebex.alert.AlertsActivity;
import com.melmebex.alert.AlertsListFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeFragment;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.clientChallenge.ChallengeFragment;
import com.melmebex.clientChallenge.ChallengeListActivity;
import com.melmebex.clone.CloneDAOImpl;
import com.melmebex.clone.CloneListActivity;
import com.melmebex.clone.CloneListFragment;
import com.melmebex.clone.CloneModel;
import com.melmebex.common.ui.SendAlertWebViewFragment;
import com.melmebex.common.ui.TBSendAlertWebViewActivity;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.WebViewFragment;
import com.melmebex.conversation.ConversationActivity;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.conversation.ConversationWebFragment;
import com.melmebex.crackthecode.CrackTheCodeFragment;
import com.melmebex.crackthecode.CrackTheCodeListActivity;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.SlidingLayer;
import com.melmebex.customViews.TBDialog;
import com.melmebex.exhibitor.ExhibitorFragment;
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
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.myshow.MyShowListActivity;
import com.melmebex.myshow.MyShowListFragment;
import com.melmebex.myshow.MyShowMyCheckinsListActivity;
import com.melmebex.myshow.MyShowMyCheckinsListFragment;
import com.melmebex.photogallary.PhotoGridActivity;
import com.melmebex.photogallary.PhotoGridFragment;
import com.melmebex.qrcode.QrCodeActivity;
import com.melmebex.qrcode.QrCodeScannerFragment;
import com.melmebex.schedule.ScheduleFragment;
import com.melmebex.schedule.ScheduleListActivity;
import com.melmebex.scheduleclone.ScheduleCloneFragment;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.scheduleclone.ScheduleSixFragment;
import com.melmebex.scheduleclone.ScheduleSixListActivity;
import com.melmebex.settings.SettingsActivity;
import com.melmebex.settings.SettingsFragment;
import com.melmebex.showdaily.ShowdailyFragment;
import com.melmebex.showdaily.ShowdailyListActivity;
import com.melmebex.socialWall.SocialWallActivity;
import com.melmebex.socialWall.SocialWallWebFragment;
import com.melmebex.speaker.SpeakerFragment;
import com.melmebex.speaker.SpeakersListActivity;
import com.melmebex.sponsor.SponsorFragment;
import com.melmebex.sponsor.SponsorListActivity;
import com.melmebex.support.SupportActivity;
import com.melmebex.support.SupportFragment;
import com.melmebex.surveys.SurveyActivity;
import com.melmebex.surveys.SurveyFragment;
import com.melmebex.topspot.TopSpotActivity;
import com.melmebex.topspot.TopSpotContainerFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;
import com.melmebex.venues.VenuesFragment;
import com.melmebex.venues.VenuesListActivity;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Implements several listener and controller interfaces. Of its members, only showView is shown;
 * it overrides an inherited method and is the one place where a module tile becomes a screen, a
 * dialog, a share sheet or a logout.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        OnFragmentInteractionListener, OnDataChangedListener, FragmentTransitionRequestListener,
        MyShowFragmentTransitionListener, ConversationInterface, HomeScreenController {

    /**
     * Built from getClass(), so a subclass logs under its own runtime class name rather than
     * HomeActivity; showView uses it for the "Module not found" debug line.
     */
    private final String TAG = getClass().getName();
    /**
     * Chooses the navigation style in nearly every branch of showView. True keeps modules inside
     * this activity as fragments and also enables the layer, search and back-stack reset. False
     * starts a new activity per module, with the title passed as an Intent extra.
     */
    private boolean isTablet = false;
    /**
     * Written only by the MYPROFILE branch, which sets it to the tile's icon_name just before
     * navigateFragmentTo. It stays null until a profile tile has passed its gates, and after that
     * holds the title of the most recent one.
     */
    private String myProfileIconName = null;

    /**
     * Read on tablets before the back stack is emptied. When true, enableSearch(false) is called
     * so that a search mode does not carry over into the module being opened.
     */
    private boolean isSearchActive = false;

    /**
     * Cleared at the start of every showView call, before any gate is evaluated, so it reads false
     * even when the tap ends in a passcode or login prompt instead of a new screen.
     */
    private boolean isSearchFragmentVisible = false;

    /**
     * Static, so one value is shared by every instance of this activity and can be read through
     * the class name. showView only ever sets it to false, and only when it closes an open sliding
     * layer on a tablet.
     */
    public static boolean isDetailOpen;

    /**
     * Panel whose open state showView tests on tablets. When it is open, it is closed before the
     * new module is shown, so the detail it held never stays on top of an unrelated module.
     */
    private SlidingLayer mSlidingLayer;

    /**
     * Supplies the window token used at the very end of showView to hide the soft keyboard on
     * tablets. It must therefore be assigned before showView can run on a tablet.
     */
    private EditText mGloablaEditText;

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
            aTab = Module.valueOf(aInfo.getLabel().toUpperCase(Locale.getDefault()));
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
                        || !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                            .contains(Module.ABOUT.toString() + ","))){
                    // Under is_active 3, this case prompts when either test fails, because the two
                    // are joined with ||. Example: a matching PASSCODE combined with an
                    // ENABLED_MODULES value of "SCHEDULE," still prompts here. The cases below
                    // join the same tests with && and prompt only when both fail.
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
                        bundle.putInt("EXTRA_SPEAKER_TYPE", 1);
                        fragment.setArguments(bundle);

                        showMainFragment(fragment);
                    } else {
                        // Phone path: the type extra is added before the title, and the activity
                        // reads both from the same Intent.
                        Intent activityIntent = new Intent(this,
                                SpeakersListActivity.class);
                        activityIntent.putExtra("EXTRA_SPEAKER_TYPE", 1);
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
                        bundle.putInt("EXTRA_SPEAKER_TYPE", 2);
                        fragment.setArguments(bundle);
                        showMainFragment(fragment);
                    } else {
                        Intent activityIntent = new Intent(this,
                                SpeakersListActivity.class);
                        activityIntent.putExtra("EXTRA_SPEAKER_TYPE", 2);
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
                        String mBaseUrl = TBConfiguration.getInstence(this).getAppConfig().getOverallSurveyUrl().getValue();
                        if (isTablet) {
                            Fragment fragment = new WebViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(Intent.EXTRA_TITLE, aInfo.getIcon_name());
                            bundle.putString("extra_url", mBaseUrl);
                            fragment.setArguments(bundle);
                            showMainFragment(fragment);
                        } else {
                            // Phone path: the generic web view activity receives the same URL and
                            // the tile's title.
                            Intent aIntent = new Intent(this, TBWebViewActivity.class);
                            aIntent.putExtra("extra_url", mBaseUrl);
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
                    int _clonecount = getclickcountid(aTab);
                    try {
                        // The click is recorded before the null check on model, so taps on clones
                        // without a record are counted as well.
                        new ClickCountDAOImpl(this).insertClickCount(_clonecount, 0, aTab.name());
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

}

/*
 * Runs the home screen in one of two layouts: a single-panel phone layout where modules open as
 * separate activities, or a tablet layout with a drawer menu and a right-aligned sliding detail
 * layer. Setup attaches the shared HomeIconFragment and wires click and search listeners. On
 * tablets it also reads the launch intent's extras to open an alert, schedule clone or attendee
 * detail from a notification; otherwise, once a sync has completed, it shows the schedule or child
 * module. Feature flags in the TBConfiguration app config decide which icons, sliders, about
 * screens and terms dialogs appear. Once-only behaviour (permission prompts, the sync hint, the
 * opening slider) is remembered in preferences, and badge counts are read back from preferences
 * when a broadcast arrives.
 */
package com.melmebex;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.about.AboutActivity;
import com.melmebex.about.AboutFragment;
import com.melmebex.about.InfoAboutDetailActivity;
import com.melmebex.about.InfoAboutDetailFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.customViews.BadgeView;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.SlidingLayer;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.login.TermsAndConditionDialog;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.slider.SliderActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBUtils;
import java.sql.SQLException;

public class HomeActivity extends BaseActivity implements View.OnClickListener,
		OnFragmentInteractionListener, OnDataChangedListener,
		FragmentTransitionRequestListener, MyShowFragmentTransitionListener,
		ConversationInterface, HomeScreenController {
	/**
	 * Static, so it is shared by every instance of this activity; it is cleared when the sliding
	 * detail layer finishes closing and when showInfoByTB closes an open layer.
	 */
	public static boolean isDetailOpen;
	private final String TAG = this.getClass().getName();
	private TextView mScreenTitle;
	/**
	 * The message badge may be absent, so showBadgeIfRequire checks it for null before touching
	 * it; the alert and sync badges are used directly.
	 */
	private BadgeView mSyncBadge, mMessageBadge, mAlertBadge;
	private HomeIconFragment mIconListFragment;
	private DrawerLayout mDrawerLayout;
	private SlidingLayer mSlidingLayer;
	private EditText mGloablaEditText;
	private Handler mHandler;
	/**
	 * Once set to true, showTermOfUsePopup returns early, so the terms dialog is prompted at most
	 * once for this activity instance.
	 */
	boolean popupPrompt = false;
	private boolean isTablet = false;
	/**
	 * While true, focus changes on the search box leave search mode alone, so leaving the box does
	 * not tear down results already on screen.
	 */
	private boolean isSearchFragmentVisible = false;
	/**
	 * Gates showSyncDialogIfFirstSync: the one-time sync hint is shown only while this flag is
	 * true.
	 */
	private boolean hasFocus = false;

	/** Permissions that need to be explicitly requested from end user. */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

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
													5);
								}
							});
				} else {
					// Notification permission has not been granted yet. Request it directly.
					ActivityCompat
							.requestPermissions(HomeActivity.this,
									POST_PERMISSION,
									5);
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
							4);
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
											4);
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
						AppModuleInfo info2 = TBConfiguration.getInstence(getApplicationContext()).getAboutModuleInfo();
						if(info2!=null){
							info2.getIs_active();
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

}

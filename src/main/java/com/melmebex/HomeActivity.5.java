/*
 * Runs the app's home screen: a drawer menu, a main list fragment, and on tablets a sliding detail
 * layer that holds a second fragment. onCreate inflates the layout and treats the device as a
 * tablet when the detail layer is present. It then wires the header buttons, badges and an in-app
 * broadcast receiver. Header clicks, fragment callbacks and notification intents all lead to
 * opening a module or detail, resetting the icon list selection, and refreshing the main list
 * whenever the detail layer closes. The static isDetailOpen flag is cleared each time the layer
 * closes, and onDestroy undoes the receiver and alarm setup.
 */
package com.melmebex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.melmebex.app.TBApplication;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.customViews.BadgeView;
import com.melmebex.customViews.SlidingLayer;
import com.melmebex.globalsearch.GlobalSearchActivity;
import com.melmebex.globalsearch.GlobalSearchFragment;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.recevier.CheckForUpdateReceiver;
import com.melmebex.schedule.ScheduleDetailFragment;
import com.melmebex.slider.SliderActivity;
import com.melmebex.speaker.SpeakerDetailFragment;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Implements the callback interfaces its fragments use to ask for a detail view, a list refresh, a
 * drawer toggle or a title change, so this activity is the single router between them.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, OnFragmentInteractionListener,
		OnDataChangedListener, FragmentTransitionRequestListener,MyShowFragmentTransitionListener,ConversationInterface,HomeScreenController {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getName();

	private BadgeView mSyncBadge;
	private BadgeView mAlertBadge;
	private BadgeView mMessageBadge;
	/**
	 * Static, so it outlives this instance and other classes can read it; every path here that
	 * closes the sliding layer also sets it false.
	 */
	public static boolean isDetailOpen = false;

	private SlidingLayer mSlidingLayer;
	private DrawerLayout mDrawerLayout;
	/**
	 * Set in onCreate from the inflated layout, or overridden through setTablet; most UI branches
	 * below depend on it.
	 */
	private boolean isTablet = false;
	private boolean isSearchActive = false;
	private HomeIconFragment mIconListFragment;
	private View mAlertButton;
	private View mMessageButton;
	private Handler mHandler;
	private PendingIntent checkForUpdateIntent;
	private AlarmManager am;
	/**
	 * Passed to downloadArtwork once the storage permission result arrives.
	 */
	boolean showModule;

	private boolean hasFocus = false;

	/**
	 * Dereferenced by setScreenTitle on tablets, so the tablet layout setup must have assigned it
	 * before that call.
	 */
	private TextView mScreenTitle;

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
							0).show();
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
				Fragment fragmentt = getSupportFragmentManager().findFragmentByTag(
						"main_fragmnent");

				if (fragmentt instanceof GlobalSearchFragment) {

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
		if (requestCode == 4) {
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
	
}

/*
 * Handles the home screen's session lifecycle. It chooses between a first full sync and a
 * repeating update check, tears down a user session on logout, and finishes an artwork download by
 * refreshing configuration and showing first-run popups. Session state is spread over shared
 * preferences written through TBUtils, the user fields on TBApplication and two database tables.
 * Some preference keys are unscoped; others carry a prefix from TBApplication.getPrefName for the
 * current child event or the parent website. The 'is_synced' flag that the logout paths reset is
 * what startSyncOrCheckForUpdate reads to decide whether the next start runs a full sync.
 */
package com.melmebex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.DownloadArtworkTask;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.login.LoginActivity;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.recevier.CheckForUpdateReceiver;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class HomeActivity extends BaseActivity implements View.OnClickListener,
		OnFragmentInteractionListener, OnDataChangedListener,
		FragmentTransitionRequestListener, MyShowFragmentTransitionListener, ConversationInterface, HomeScreenController {

	private boolean isTablet = false;

	/**
	 * Kept so that a later call can cancel the update alarm scheduled by an earlier one before a
	 * new alarm is set.
	 */
	private AlarmManager am;
	private PendingIntent checkForUpdateIntent;
	/**
	 * Repeat interval in milliseconds for the update-check alarm. startSyncOrCheckForUpdate
	 * overwrites it with the configured minutes times 60000, so a configured 15 gives the same
	 * 900000.
	 */
	private long syncTime = 900000L;// 15 mins
	/**
	 * Cleared by downloadArtwork's completion callback once the artwork task has finished.
	 */
	boolean isSyncRunning ;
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


				Intent _intent = new Intent(getApplicationContext(),
						CheckForUpdateReceiver.class);
				// Request code 0 with FLAG_IMMUTABLE gives a fixed broadcast PendingIntent, and
				// CheckForUpdateReceiver receives it unchanged on every alarm.
				checkForUpdateIntent = PendingIntent.getBroadcast(this
								.getApplicationContext(), 0, _intent,
						PendingIntent.FLAG_IMMUTABLE);
				am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// sync time from the configuration is in minutes
				 syncTime = TBConfiguration.getInstence(this).getSyncTime() * 60000;
				// The alarm wakes the device and repeats every syncTime milliseconds. Any
				// exception here is only printed, so the activity keeps running with no alarm set.
				am.setRepeating(AlarmManager.RTC_WAKEUP, 30000L,syncTime,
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
		String key_user_id = ((TBApplication) getApplicationContext()).getPrefName(curr_child);
		if(TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId().equals("0")&& !TextUtils.isEmpty(TBUtils.getGlobalPreferences("curr_child","",HomeActivity.this))){
			TBUtils.addPreferences(key_user_id,"SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION",true,HomeActivity.this);
			TBUtils.addPreferences(key_user_id,"SHOW_ON_MAIN_SCREEN",false,HomeActivity.this);
			// Reset terms-of-use counters
			TBUtils.removePrefsOnBasisOfString(key_user_id, "STR_TERMS_OF_USE_COUNTER",getApplicationContext());
			TBUtils.addPreferences(key_user_id,"key_user_id","",HomeActivity.this);
			TBUtils.addPreferences(key_user_id,"key_user_token","",HomeActivity.this);
			TBUtils.addPreferences(key_user_id,"ENABLED_MODULES","",HomeActivity.this);
			TBUtils.addPreferences(key_user_id,"PASSCODE","",HomeActivity.this);

			TBUtils.addPreferences(key_user_id,"is_synced", false, getApplicationContext());
			TBUtils.addPreferences(key_user_id,"CalendarPermissionDeny",false,HomeActivity.this);

			TBUtils.addPreferences(key_user_id,"refresh_page",false	,HomeActivity.this);
			TBUtils.addPreferences(key_user_id,"filter1","",HomeActivity.this);
			TBUtils.addPreferences(key_user_id,"filter2","",HomeActivity.this);
			TBUtils.addPreferences(key_user_id,"filter3","",HomeActivity.this);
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
		String key_user_id = ((TBApplication) getApplicationContext()).getPrefName(curr_child);
		// Same child-scoped condition as in doLogout: parent website id "0" and a non-empty
		// curr_child.
		if(TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId().equals("0")&& !TextUtils.isEmpty(TBUtils.getGlobalPreferences("curr_child","",HomeActivity.this))){
			TBUtils.addPreferences(key_user_id,"SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION",true,HomeActivity.this);
			TBUtils.addPreferences(key_user_id,"SHOW_ON_MAIN_SCREEN",false,HomeActivity.this);
			TBUtils.removePrefsOnBasisOfString(key_user_id, "STR_TERMS_OF_USE_COUNTER",getApplicationContext());
			TBUtils.addPreferences(key_user_id,"key_user_id","",HomeActivity.this);
			TBUtils.addPreferences(key_user_id, "is_synced", false, getApplicationContext());
			TBUtils.addPreferences(key_user_id,"CalendarPermissionDeny",false,HomeActivity.this);
			TBUtils.addPreferences(key_user_id,"refresh_page",false	,HomeActivity.this);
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

}

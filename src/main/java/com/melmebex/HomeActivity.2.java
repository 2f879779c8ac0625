/*
 * Drives the main home screen: it fetches the app configuration from the server and redraws the
 * module icons when it changes, checks for a newer app version, and opens modules, alerts,
 * attendees and schedule items from notifications. Tablets show content as fragments inside this
 * activity, and phones start a separate activity instead. The isTablet flag picks that branch in
 * every open method. Server calls report back through ServiceInterfaceNew callbacks, which then
 * update the dialogs, icons and fragments. mHandler is shared with LoginController and delays the
 * first module display.
 */
package com.melmebex;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import com.melmebex.alert.AlertsActivity;
import com.melmebex.alert.AlertsListFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.attendee.AttendeeFragment;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.WebViewFragment;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.globalsearch.GlobalSearchFragment;
import com.melmebex.login.LoginController;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.network.GetConfigurationTask;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneFragment;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements View.OnClickListener, OnFragmentInteractionListener,
		OnDataChangedListener, FragmentTransitionRequestListener, MyShowFragmentTransitionListener,
		ConversationInterface, HomeScreenController {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = getClass().getName();
	/**
	 * Chooses between the fragment layout (true) and launching separate activities (false) in
	 * every open method.
	 */
	private boolean isTablet = false;
	private Handler mHandler;
	private TextView mScreenTitle;
	private EditText mGloablaEditText;
	/**
	 * Guards enableSearch so oldTitle is captured only when search first becomes active, not on
	 * repeated activations.
	 */
	private boolean isSearchActive = false;
	private HomeIconFragment mIconListFragment;
	/**
	 * Title shown before search was activated, saved by enableSearch(true).
	 */
	private String oldTitle = "";
	/**
	 * Package-private flag read by the delayed runnable in donotDownloadArtwork; only when it is
	 * true does a tablet auto-open the schedule module.
	 */
	boolean showModule;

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
		String prefUserId = (String) TBUtils.getPreferences(((TBApplication) getApplicationContext()).getPrefName(pWId), "key_user_id", "",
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
}

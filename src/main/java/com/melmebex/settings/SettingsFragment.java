/*
 * Builds the settings screen from the app configuration and saved preferences, then reacts to the
 * user's changes. onCreateView inflates the layout, hides rows whose modules are inactive and
 * restores each toggle from preferences. It attaches this fragment as a toggle's listener only
 * after setting that toggle's initial state, so restoring a state does not fire onCheckedChanged.
 * onCheckedChanged saves the calendar and push choices locally and passes the messaging choice to
 * sendMessagingSetting, which saves it only after a server round trip. The user group picker is
 * filled by setUpFilter1, and its selection is posted by sendUserGroups; both network methods show
 * a progress dialog until their callback dismisses it.
 */
package com.melmebex.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmebex.AppModuleInfo;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.MultiSelectSpinnerTextView;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen Fragment. This class does following tasks:
 * 1. Send the messaging setting to the server if user changes it
 * 2. When settings toggle button is tapped, save it in SharedPreference
 * 3. Send the selected user groups to the server.
 */
public class SettingsFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {


	/**
	 * Assigned in onCreateView only on tablets, and onClick uses it only on tablets, so both sides
	 * must keep the same tablet check.
	 */
	public MyShowFragmentTransitionListener transitionListener;

	/**
	 * The activity's application context, set at the start of onCreateView; the other methods cast
	 * it to TBApplication to read the token and attendee id.
	 */
	public Context appContext; // Applcation context

	public Handler handler; // Handler

	public MultiSelectSpinnerTextView userGroupSpinner;
	public RelativeLayout userGroupLayout;

	/**
	 * Group names currently chosen in the spinner; setUpFilter1 refills it from the "user_group"
	 * preference, and the spinner listener refills it from a new selection.
	 */
	public ArrayList selectedGroups=new ArrayList();

	/**
	 * Set in onAttach only on tablets, and read after a messaging save only on tablets.
	 */
	public HomeActivity homeActivity;
	/**
	 * Messaging toggle; the callback in sendMessagingSetting flips it back when the server does
	 * not confirm a value.
	 */
	public CompoundButton toggleMesage;

	/**
	 * Posts {"attendee_id": id, "settings": {"messaging": "true"|"false"}} and saves the value the
	 * server echoes back, not the value that was requested; if reading the token throws, an empty
	 * token is sent.
	 */
	public void sendMessagingSetting(final boolean onOff) {


		String userToken;
		try {
			userToken = ((TBApplication) appContext).getUserToken();
		}catch (Exception e) {
			e.printStackTrace();
			userToken = "";
		}
		// Create parameters JSON object
		JSONObject prefsJson = new JSONObject();
		try {
			// The choice is sent as the string "true" or "false", not as a JSON boolean, and the
			// server's reply is compared the same way below.
			prefsJson.put("messaging", onOff ? "true" : "false");
		} catch (Exception e) {
			e.printStackTrace();
		}

		String attendeeId = ((TBApplication) appContext).getAttendeeId();
		// Create parameters JSON object
		JSONObject mapJson = new JSONObject();
		try {
			mapJson.put("attendee_id", attendeeId);
			mapJson.put("settings", prefsJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
				null, "Sending settings to server...");
		progressDialog.show();

		AsyncTask<String, Void, String> task = new HttpAsyncTaskNew(
				new ServiceInterfaceNew() {
					@Override
					public void onComplete(Object response, String message,
										   String responseCode) {

						String messageString =null;
						String res = (String) response;
						// Success needs response code "0" and a body that is neither empty nor the
						// literal "0"; any other result goes to the revert branch at the end.
						if (responseCode.equals("0")
								&& !TextUtils.isEmpty(res) && !"0".equals(res)) {
							// success
							// Parse the messaging setting confirmed by the server.


							if(!TextUtils.isEmpty(res)) {
								try {
									// If the body is not JSON or has no "messaging" key, getString
									// throws, messageString stays null and the revert branch below
									// runs.
									JSONObject jsonObject=new JSONObject(res);
									messageString=jsonObject.getString("messaging");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}


							// Only a case-insensitive "true" or "false" is stored, and it is
							// stored as the server wrote it, so a reply of "TRUE" is saved as
							// "TRUE"; onCreateView reads it back case-insensitively.
							if(!TextUtils.isEmpty(messageString) && "true".equalsIgnoreCase(messageString))
							{

								TBUtils.addPreferences("settingMessageNotification",messageString, appContext);

								TBToast.makeToast(getActivity(), message,
										Toast.LENGTH_SHORT).show();
							}
							else if(!TextUtils.isEmpty(messageString) && "false".equalsIgnoreCase(messageString))
							{

								TBUtils.addPreferences("settingMessageNotification",messageString, appContext);

								TBToast.makeToast(getActivity(), message,
										Toast.LENGTH_SHORT).show();
							}

							else
							{
								TBToast.makeToast(getActivity(),
										"Failed to save the settings! Please try again.",Toast.LENGTH_SHORT).show();
								// The listener is detached while the toggle is flipped back, so
								// setChecked does not call onCheckedChanged and post the reverted
								// value again; the preference is written to match the restored
								// state.
								toggleMesage.setOnCheckedChangeListener(null);
								if (toggleMesage.isChecked()) {
									toggleMesage.setChecked(false);
									TBUtils.addPreferences("settingMessageNotification","false", appContext);
								} else {
									toggleMesage.setChecked(true);
									TBUtils.addPreferences("settingMessageNotification","true", appContext);
								}
								toggleMesage.setOnCheckedChangeListener(SettingsFragment.this);
							}
							// On tablets the hosting HomeActivity redraws its messaging icon after
							// any reply that passed the response check.
							if(TBUtils.isTablet(appContext))
							{
								homeActivity.setUpMessageIcon();
							}


						} else {
							// Same revert when the response code is not "0" or the body is empty
							// or "0".
							TBToast.makeToast(getActivity(),
									"Failed to save the settings! Please try again.",Toast.LENGTH_SHORT).show();
							toggleMesage.setOnCheckedChangeListener(null);
							if (toggleMesage.isChecked()) {
								toggleMesage.setChecked(false);
								TBUtils.addPreferences("settingMessageNotification","false", appContext);
							} else {
								toggleMesage.setChecked(true);
								TBUtils.addPreferences("settingMessageNotification","true", appContext);
							}
							toggleMesage.setOnCheckedChangeListener(SettingsFragment.this);
						}

						// Reached on every path, so the dialog always closes once the callback
						// runs.
						progressDialog.dismiss();
					}
				});
		// Arguments are passed in the order URL, JSON body, user token.
		task.execute(getString(R.string.server_url)
				+ getString(R.string.send_settings_url), mapJson.toString(),
				userToken);
	}

	/*
	 * This method sends the selected user groups to the server. On success the
	 * returned user group is persisted in the shared preferences and the
	 * latest time is cleared.
	 */
	public final void sendUserGroups(final String selectedGroups) {
		// Create parameters JSON object
		JSONObject mapJson = new JSONObject();
		try {
			// The argument shadows the field of the same name; it is the pipe-joined string built
			// by the spinner listener, for example "Dev|Sales".
			mapJson.put("user_group", selectedGroups);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
				null, "Sending Groups to server...");
		progressDialog.show();

		AsyncTask<String, Void, String> task = new HttpAsyncTaskNew(
				new ServiceInterfaceNew() {
					@Override
					public void onComplete(Object response, String message,
										   String responseCode) {

						String res = (String) response;
						// Only the code and the literal "0" are checked here, so an empty body
						// counts as success and is stored as "user_group".
						if (responseCode.equals("0") && !"0".equals(res)) {
							// success


							TBUtils.addPreferences("user_group", res,appContext);
							TBUtils.addPreferences("latest_time", "",appContext);

							TBToast.makeToast(getActivity(), message,
									Toast.LENGTH_SHORT).show();
							Logger.d("userGroup",""+res);
						} else {
							TBToast.makeToast(getActivity(),
									"Failed to save the User Group! Please try again.",Toast.LENGTH_SHORT).show();
						}

						// The spinner text is cleared after both success and failure, before the
						// dialog closes.
						userGroupSpinner.setText("");
						progressDialog.dismiss();
					}
				});
		task.execute(getString(R.string.server_url)
				+ getString(R.string.send_userGroups_url), mapJson.toString(),
				((TBApplication) appContext).getUserToken());
	}

	@Override
	public void onAttach(final Activity activity) {

		super.onAttach(activity);
		// Only tablets keep a HomeActivity reference; a host of another type makes the cast fail,
		// and the exception is rethrown with the activity's description.
		if (TBUtils.isTablet(activity)) {
			try {
				homeActivity = (HomeActivity) getActivity();
			} catch (ClassCastException e) {
				throw new ClassCastException(activity.toString());
			}
		}
	}

	/**
	 * Listen for a toggle button click. This method saves the toggle button
	 * status in shared preference, sends the messaging setting to the server
	 * and registers or unregisters push notifications.
	 * 
	 * @param view
	 *            contains one of three toggle buttons on the settings screen.
	 * @param checked
	 *            tells the toggle button status.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {
		// Save toggle button status and send settings string to the server.
		boolean value = checked;
		switch (view.getId()) {
		case R.id.toggleButtonAddToCalendar:
			// The denial flag is always the inverse of the toggle, so turning the calendar on sets
			// CalendarPermissionDeny to false, and turning it off sets it to true.
			TBUtils.addPreferences("settingAddToCalendar", value,
					appContext);
			TBUtils.addPreferences("CalendarPermissionDeny", !value,
					appContext);
			TBToast.makeToast(getActivity(), "Settings changed successfully!",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.toggleButtonMessaggeNotification:

			// Nothing is saved locally here; the messaging preference is written only in the
			// server callback.
			sendMessagingSetting(value);

			break;

		case R.id.toggleButtonPushNotification:
			TBUtils.addPreferences("settingPushNotification", value,
					appContext);
			if (checked) {
				// Registration uses the token stored under "key_user_token", and the success toast
				// appears at once, without waiting for the callback. Switching push off
				// unregisters with the website id and shows no toast.
				TBPushnotificationUtilities.getInstence(this.appContext.getApplicationContext()).registerPushNotification(TBUtils.getPreferences("key_user_token"
						, "", appContext), new ServiceInterface() {
					@Override
					public void onComplete(Object response) {

						handleResult((Boolean) response);
					}

					private void handleResult(Boolean response) {


					}
				});
				TBToast.makeToast(getActivity(), "Settings changed successfully!",
						Toast.LENGTH_SHORT).show();
			} else {
				TBPushnotificationUtilities.getInstence(this.appContext.getApplicationContext()).unRegisterPushNotification(((TBApplication) appContext.getApplicationContext()).getmWebsiteId());
			}
			break;

		default:
			break;

		}

	}


	@Override
	public void onClick(View v) {

	// The terms arrow and any other view wired here open the privacy screen, on tablets through
	// the transition listener and on phones as SettingPrivacyActivity; only the group spinner's id
	// shows a toast instead.
	if(v.getId()!=R.id.toggleArrowUserGroupNotification) {

		if (TBUtils.isTablet(appContext)) {
			transitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.SETTING_POLICY, null);
		}
		else
		{
			Intent i=new Intent(getActivity(),SettingPrivacyActivity.class);
			i.putExtra(Intent.EXTRA_TITLE,"Settings");
			startActivity(i);
		}

		} else {

			TBToast.makeToast(getActivity(), "arrow clicked successfully!",
					Toast.LENGTH_SHORT).show();
		}


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.settings, container, false);
		// Must be set before anything below, since every preference and configuration call in this
		// method reads appContext.
		appContext = getActivity().getApplicationContext();

		RelativeLayout addToCalendar = (RelativeLayout) view
				.findViewById(R.id.addToCalendar);
		RelativeLayout pushNotification = (RelativeLayout) view
				.findViewById(R.id.pushNotification);
		RelativeLayout message = (RelativeLayout) view
				.findViewById(R.id.message);
		RelativeLayout policy = (RelativeLayout) view
				.findViewById(R.id.personal_data_rights);

		// The policy row is shown only when the terms-of-use entry exists and its is_active is the
		// string "1"; a missing entry hides it.
		if(TBConfiguration.getInstence(getActivity()).getAppConfig().getHasTermsOfUse()!=null) {
			if (TBConfiguration.getInstence(getActivity()).getAppConfig().getHasTermsOfUse().getIs_active().equals("1"))
				policy.setVisibility(View.VISIBLE);
			else
				policy.setVisibility(View.GONE);
		}
		else
		{
			policy.setVisibility(View.GONE);
		}


		if (TBUtils.isTablet(appContext)) {
			// On tablets the host activity must implement the transition listener, or this cast
			// throws.
			transitionListener = (MyShowFragmentTransitionListener) getActivity();
		}


		TextView txtOnOffPushNotification=(TextView)view.findViewById(R.id.txtNotificationSubText);
		 TextView terms=(TextView)view.findViewById(R.id.arrowbutton);

		terms.setOnClickListener(this);

		AppModuleInfo mySchedule = TBConfiguration
				.getInstence(getActivity()).getAppConfig().getScheduleModuleInfo();

		// The calendar summary names the schedule module by its icon name, and uses "Schedule"
		// when no schedule module is configured.
		if (mySchedule != null) {

			((TextView) view.findViewById(R.id.txt_setting_name_summary))
					.setText(Html.fromHtml(getString(
							R.string.add_calendar_summary,
							mySchedule.getIcon_name())));
		} else {
			((TextView) view.findViewById(R.id.txt_setting_name_summary))
					.setText(Html.fromHtml(getString(
							R.string.add_calendar_summary, "Schedule")));
		}

		// Find the toggle button
		CompoundButton toggleAddToCal = ((CompoundButton) addToCalendar
				.findViewById(R.id.toggleButtonAddToCalendar));

		 userGroupLayout = (RelativeLayout) view
				.findViewById(R.id.userGroup);

		userGroupSpinner=(MultiSelectSpinnerTextView)userGroupLayout.findViewById(R.id.toggleArrowUserGroupNotification);


		// The push subtext keeps its layout text unless the configuration provides a value.
		if((TBConfiguration.getInstence(this.appContext.getApplicationContext()).getAppConfig().getGeneralSettingPushNotification()!=null))
		{
			txtOnOffPushNotification.setText(TBConfiguration.getInstence(this.appContext.getApplicationContext()).getAppConfig().getGeneralSettingPushNotification().getValue());
		}


		if(TBConfiguration.getInstence(getActivity()).getAppConfig().getMySchedule().getIs_active() == 1) {
			addToCalendar.setVisibility(View.VISIBLE);
		}else{
			addToCalendar.setVisibility(View.GONE);
		}

		String attendeeId = ((TBApplication) appContext).getAttendeeId();
		// The messaging row shows only when the module is active and the attendee id is neither
		// empty nor "0", which is the same id that sendMessagingSetting posts.
		if(TBConfiguration.getInstence(getActivity()).getAppConfig().getMessageModuleInfo().getIs_active()==0)
		{

			message.setVisibility(View.GONE);
		}
		else
		{
			if (TextUtils.isEmpty(attendeeId) || "0".equals(attendeeId))
				message.setVisibility(View.GONE);
			else
				message.setVisibility(View.VISIBLE);

		}


		// Calendar and push default to on when nothing is stored; messaging defaults to off unless
		// its stored value is "true" in any case.
		toggleAddToCal.setChecked(TBUtils.getPreferences(
				"settingAddToCalendar", true, appContext));
		toggleAddToCal.setOnCheckedChangeListener(this);

		CompoundButton togglePushNoti = ((CompoundButton) pushNotification
				.findViewById(R.id.toggleButtonPushNotification));

		toggleMesage = ((CompoundButton) message
				.findViewById(R.id.toggleButtonMessaggeNotification));

		if (!TextUtils.isEmpty(TBUtils.getPreferences("settingMessageNotification",
				"",  appContext))

				&& "true".equalsIgnoreCase(TBUtils.getPreferences("settingMessageNotification",
				"",  appContext)))
			toggleMesage.setChecked(true);
		else
			toggleMesage.setChecked(false);

		toggleMesage.setOnCheckedChangeListener(this);



		togglePushNoti.setChecked(TBUtils.getPreferences(
				"settingPushNotification", true, appContext));

		togglePushNoti.setOnCheckedChangeListener(this);


		// User Group

		if(TBConfiguration.getInstence(this.appContext.getApplicationContext()).getAppConfig().getLoginOnly_UserInterestGroup().getIs_active() != 1 &&
				TBConfiguration.getInstence(this.appContext.getApplicationContext()).getAppConfig().getCreateAnAccount_UserInterestGroup().getIs_active() != 1
				|| TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO","",getActivity()).equals("NoLogin")){
			// Because && binds tighter than ||, the row is hidden when both interest group
			// settings are inactive, and also whenever the login type is "NoLogin", whatever those
			// settings are.
			userGroupLayout.setVisibility(View.GONE);
		}else{
			userGroupLayout.setVisibility(View.VISIBLE);


			if(!TextUtils.isEmpty(TBConfiguration.getInstence(this.appContext.getApplicationContext()).getAppConfig().getSetting_ChangeUserInterestGroupFromHere().getValue())) {
				TextView textViewHeader=(TextView)view.findViewById(R.id.usergroupsubtextView);
				textViewHeader.setText(

						TBConfiguration.getInstence(this.appContext.getApplicationContext()).getAppConfig().getSetting_ChangeUserInterestGroupFromHere().getValue());
			}
			else
			{
				TextView textViewHeader=(TextView)view.findViewById(R.id.usergroupsubtextView);
				textViewHeader.setVisibility(View.GONE);
			}


			TextView textViewHeader=(TextView)view.findViewById(R.id.usergrouptextView);
			textViewHeader.setText(
					TBConfiguration.getInstence(this.appContext.getApplicationContext()).getAppConfig().getSetting_ChangeUserInterestGroup().getValue());



			// The spinner gets a click handler and options only when a non-empty group list is
			// configured; otherwise the row shows its headers with nothing to pick.
			if(TBConfiguration.getInstence(this.appContext.getApplicationContext()).getAppConfig().getUserInterestGroup()!=null && !TextUtils.isEmpty(
					TBConfiguration.getInstence(this.appContext.getApplicationContext()).getAppConfig().getUserInterestGroup().getValue()))
			{
				userGroupSpinner.setOnClickListener(this);
				setUpFilter1();
			}



		}



		// Populate app version
		TextView app_version = (TextView) view.findViewById(R.id.app_version);
		app_version.setText(getString(R.string.version) + " "
				+ TBUtils.getAppVersion(appContext));

		// Initialize other objects
		handler = new Handler();

		try {
			// Records a visit to this screen in the local click count table; an SQLException is
			// printed and the screen still loads.
			new ClickCountDAOImpl(getActivity()).insertClickCount(
					128, 0, "Settings");
		} catch (SQLException e) {

			e.printStackTrace();
		}


		return view;
	}

	/**
	 * Splits the configured group list on '|' into trimmed options sorted in natural String order,
	 * so " Sales | Dev" becomes [Dev, Sales], and preselects the groups saved under "user_group".
	 */
	public final void setUpFilter1() {

		userGroupLayout.setVisibility(View.VISIBLE);

		String userGrouplistString = TBConfiguration.getInstence(this.appContext.getApplicationContext()).getAppConfig().getUserInterestGroup().getValue();

		final ArrayList<String> userGroupList=new ArrayList<String>();

		// Without a pipe the whole value becomes one option.
		if(userGrouplistString.contains("|")) {


			for(String group:userGrouplistString.split("\\|")){

				userGroupList.add(group.trim());

			}
		}
		else
		{
			userGroupList.add(userGrouplistString.trim());
		}
		Collections.sort(userGroupList);

		String savedUserGroup= TBUtils.getPreferences("user_group","",appContext);

		selectedGroups.clear();
		// The saved value is parsed the same way; when nothing is saved, selectedGroups holds a
		// single empty string.
		if(savedUserGroup.contains("|")) {


			for(String group:savedUserGroup.split("\\|")){

				selectedGroups.add(group.trim());

			}
		}
		else
		{
			selectedGroups.add(savedUserGroup.trim());
		}

		userGroupSpinner.setItems(userGroupList, selectedGroups, "",
				new MultiSelectSpinnerTextView.MultiSpinnerListener() {
					@Override
					public void onItemsSelected(boolean[] selected) {


						String outputSelectedUserGroup="";
						Log.d("selected 0",""+selected[0]);
						// selected[i] corresponds to userGroupList.get(i), so both must keep the
						// same order and length. selectedGroups is refilled with this selection.
						// Example: choosing Dev and Sales produces "Dev|Sales" once the trailing
						// pipe is removed.
						selectedGroups.clear();
						for(int i=0; i<selected.length; i++) {
							if(selected[i]) {
								selectedGroups.add(userGroupList.get(i));
								outputSelectedUserGroup=outputSelectedUserGroup+userGroupList.get(i)+"|";
							}
						}


						// With no selection the string stays empty, and sendUserGroups still posts
						// it.
						if(outputSelectedUserGroup.endsWith("|"))
							outputSelectedUserGroup=outputSelectedUserGroup.substring(0,outputSelectedUserGroup.length() - 1);

						sendUserGroups(outputSelectedUserGroup);



					}
				});
	}
}

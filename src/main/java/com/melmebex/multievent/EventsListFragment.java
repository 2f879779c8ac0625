/*
 * Shows the child events of a multi-event app, loads them from the server into the local database
 * and opens the one the user picks. When the view is created, onActivityCreated either runs a full
 * sync or fetches the list, the configuration and an update check. The sync chain runs
 * SyncAsyncTask, then the synced flags, then downloadArtwork, then updateOtherViews. In passcode
 * mode a flipper first shows a code entry page, and submitting the code fetches only the matching
 * events. Picking an event goes through the SSO, access-code and admin-live checks into
 * selectEvent. selectEvent either opens web content or swaps the configuration, clearing local
 * data through resetLocalData before logging in again.
 */
package com.melmebex.multievent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.TBConfig;
import com.melmebex.TBPathConfig;
import com.melmebex.TBWebsiteModel;
import com.melmebex.UserLoginDialog;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.DownloadArtworkTask;
import com.melmebex.asynctask.CheckForUpdate;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.WebViewFragment;
import com.melmebex.customViews.EventLogoFragment;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.login.LoginActivity;
import com.melmebex.login.LoginController;
import com.melmebex.network.GetConfigurationTask;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.network.SyncAsyncTask;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for list rows and for the retry flipper, the submit button and the
 * powered-by view, and dispatches on the clicked view's id.
 */
public class EventsListFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    public final String logTag = this.getClass().getName();
    /**
     * Set from getActivity() in onCreateView; every later method and async callback reads it, so
     * none of them may run before the view is created.
     */
    public Context hostContext;
    /**
     * The one event-list request in flight; fetchEventList cancels any previous one before
     * starting, the callback clears it on a non-empty response, and onDestroy cancels it.
     */
    public HttpAsyncTaskNew httpTask;
    /**
     * Kept so onPause can cancel the check while it is still running.
     */
    public CheckForUpdate updateChecker;
    public ListView eventListView;
    /**
     * Static and replaced on each onCreateView; loadEventData filters through whichever adapter
     * was created last.
     */
    public static EventsListAdapter eventAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never reassigned,
     * so the adapter keeps seeing the same object.
     */
    public ArrayList<TBWebsiteModel> eventList;
    /**
     * Holds a progress bar page and a message page (noitems_text); once the message is showing,
     * the flipper also serves as the tap-to-retry target.
     */
    public ViewFlipper progressFlipper;
    /**
     * Switches between the passcode entry page and the event list page; showUp relies on the list
     * page having the id event_list.
     */
    public ViewFlipper passcodeFlipper;
    /**
     * Stops overlapping syncs; sync sets it, and only a null sync result or the end of
     * downloadArtwork clears it.
     */
    public boolean syncInProgress = false;
    /**
     * Set in onDestroy and checked by the async callbacks before they touch views or start more
     * work.
     */
    public boolean fragmentDestroyed = false;
    /**
     * Once any row is tapped, a later update-check result no longer starts a sync that could
     * disturb the chosen event.
     */
    public boolean itemClicked = false;
    public Handler uiHandler;
    public boolean multiEventApp = false;
    public boolean passcodeMode = false;
    /**
     * Static map from website_id to EventLogoForPasscode; rebuilt on each non-empty list response
     * and read by resetLocalData for the selected event.
     */
    public static Map eventLogoMap;
    /**
     * Starts with one slot so a single id can be written to index 0; a pipe-separated value
     * replaces the whole array.
     */
    public String[] childEventIds = new String[1];
    /**
     * Ids taken from the first record's child_events; under active SSO, onItemClick opens listed
     * ids without asking.
     */
    public ArrayList childIdList = new ArrayList();
    /**
     * "0" until read from the app config; only "1" counts as single sign-on being active, in both
     * fetchEventList and onItemClick.
     */
    public String ssoState = "0";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        hostContext = getActivity();
        uiHandler = new Handler();
        // Both flags are derived from the app type; passcodeMode implies multiEventApp, since the
        // passcode type also counts as multi-event.
        passcodeMode = TBConfiguration.getInstence(hostContext).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE;
        multiEventApp = passcodeMode || TBConfiguration.getInstence(hostContext).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent;


        View rootView = inflater.inflate(R.layout.fragment_events_lsit,
                container, false);

        passcodeFlipper = ((ViewFlipper) rootView.findViewById(R.id.passcodeFilpper));
        eventListView = (ListView) rootView.findViewById(R.id.list);
        eventList = new ArrayList<TBWebsiteModel>();
        // The static adapter is rebuilt here around the fresh eventList, so each new view starts
        // with an empty list.
        eventAdapter = new EventsListAdapter(hostContext, eventList);
        eventListView.setAdapter(eventAdapter);
        eventListView.setOnItemClickListener(this);

        progressFlipper = (ViewFlipper) rootView
                .findViewById(R.id.progress);
        rootView.findViewById(R.id.btn_submit).setOnClickListener(this);

        // Without a passcode, the flipper moves at once to its next page, the list, and gets the
        // list background and spacing.
        if (!passcodeMode) {
            eventListView.setDividerHeight(12);
            eventListView.setPadding(0, 20, 0, 0);
            passcodeFlipper.showNext();
            passcodeFlipper.setBackground(getResources().getDrawable(R.drawable.bg_home_item_normal));
        } else {
            // to hide progress
            hideProgressOrMessage();
            // rootView is passed in because getView() still returns null while onCreateView has
            // not returned.
            applyPasscodeLabels(rootView);

            passcodeFlipper.setBackgroundColor(getResources().getColor(R.color.WHITE));

            rootView.findViewById(R.id.event_search).setVisibility(View.VISIBLE);
            setHasOptionsMenu(true);
            ((EditText) rootView.findViewById(R.id.editPassCode))
                    .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId,
                                                      KeyEvent event) {
                            // Any of the three values submits the code; returning true consumes
                            // the action, and any other action falls through to default handling.
                            if (actionId == R.id.eventCode
                                    || actionId == EditorInfo.IME_NULL
                                    || actionId == KeyEvent.KEYCODE_ENTER) {
                                submitPasscode();
                                return true;
                            }
                            return false;
                        }
                    });

        }

        // The powered-by link is shown and made clickable only for multi-event apps; onClick opens
        // it in a browser.
        if (multiEventApp) {
            rootView.findViewById(R.id.powered_by_tb).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.powered_by_tb).setOnClickListener(this);
        }


        return rootView;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Chooses the startup path. Example: with is_synced true and KEY_SYNC_REQUIRE false, a
        // non-passcode app fetches the list, and both modes fetch the configuration and start the
        // update check. With either flag the other way, only sync runs, and its callback fetches
        // the list. Single-event apps just fetch the list.
        super.onActivityCreated(savedInstanceState);

        // check required data if multievent  app
        if (multiEventApp) {

            if (TBUtils.getPreferences("is_synced", Boolean.FALSE,
                    hostContext) && !TBUtils.getPreferences("KEY_SYNC_REQUIRE", Boolean.FALSE, hostContext)) {

                // if passcode app is synced and no sync require do not get list of event again
                if (!passcodeMode)
                    this.fetchEventList(null);
                // The configuration check and the update check run only on the already-synced
                // path; an update found there can still start a sync.
                this.fetchConfiguration();
                this.startUpdateCheck();


            } else {
                // sync fetches the list itself from its callback, so no fetch is started here.
                this.sync();
            }
        } else {

            this.fetchEventList(null);


        }
    }


    /**
     * A true result marks KEY_SYNC_REQUIRE so the next start of this fragment syncs. It also syncs
     * at once, unless the fragment is gone or the user has already tapped an event.
     */
    public final void startUpdateCheck() {

        updateChecker = new CheckForUpdate(hostContext, new ServiceInterfaceNew() {

            @Override

            public void onComplete(Object object, String message, String status) {
                Boolean result = (Boolean) object;

                if (result) {
                    TBUtils.addPreferences("KEY_SYNC_REQUIRE", true, hostContext);
                    if (!fragmentDestroyed && !itemClicked)
                        sync();
                }

            }
        });
        updateChecker.execute();

    }

    /**
     * Switches local state to another event. In the background it empties every table except those
     * holding the user's own data, and in passcode mode it saves and downloads the event's logo.
     * Afterwards it resets the per-user preferences and the in-memory identity, drops the cached
     * database instance and starts a fresh login.
     */
    public final void resetLocalData
            (final
             String websiteId, final String currentChild) {

        new AsyncTask<Void, String, Void>() {

            // Shown in onPreExecute on the UI thread and dismissed in onPostExecute, so it covers
            // the whole clear-and-download step.
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog = ProgressDialog.show(hostContext,
                        null, "Setting up data..");
            }

            @Override
            protected Void doInBackground(Void... params) {
                Logger.d(logTag, "Clear Database..");
                DatabaseHandler db = new DatabaseHandler(hostContext);
                // user-owned tables are kept, everything else is cleared
                for (String tableName : db.getTableNames()) {

                    // android_metadata is the table Android keeps in every SQLite database for its
                    // locale, so it is kept together with the user-owned tables.
                    if (!("android_metadata").equals(tableName) &&
                            !("tb_personal_events").equals(tableName) &&
                            !("tb_user_attendee_notes").equals(tableName) &&
                            !("tb_user_attendee_relation").equals(tableName) &&
                            !("tb_user_contest_score").equals(tableName) &&
                            !("tb_user_destination_relation").equals(tableName) &&
                            !("tb_user_event_notes").equals(tableName) &&
                            !("tb_user_event_relation").equals(tableName) &&
                            !("tb_user_exhibitor_notes").equals(tableName) &&
                            !("tb_user_exhibitor_relation").equals(tableName) &&
                            !("tb_user_poster_notes").equals(tableName) &&
                            !("tb_user_speaker_notes").equals(tableName) &&
                            !("tb_user_speaker_relation").equals(tableName)) {

                        // Each table is opened, cleared and closed on its own, so a failure on one
                        // table is logged and the loop moves on to the next.
                        try {
                            db.open();
                            Logger.d(logTag, "Table to delete" + tableName);
                            db.deleteAllRecordsNormally(tableName);
                        } catch (Exception ex) {

                            Logger.e(logTag, ex.getMessage());

                        } finally {
                            db.close();
                        }
                    }
                }

                // Stays empty when no portrait logo was chosen; the landscape fallback below
                // depends on that.
                String downloadUrl = "";

                if (passcodeMode) {
                    // to save logo
                    if (eventLogoMap != null && eventLogoMap.get(websiteId) != null) {
                        // Tablets use the 1600x180 variant; phones choose by screen width below.
                        if (TBUtils.isTablet(getActivity())) {
                            downloadUrl = "";
                            if (!TextUtils.isEmpty(((EventLogoForPasscode) eventLogoMap.get(websiteId)).getDevicetype_android_1600x180())) {
                                downloadUrl = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() + TBConfiguration.getInstence(getActivity()).getPathConfig().getArtwork_android() +
                                        ((EventLogoForPasscode) eventLogoMap.get(websiteId)).getDevicetype_android_1600x180();

                            }

                            if (!TextUtils.isEmpty(downloadUrl)) {

                                // Only the file name, the part after the last "/", is stored as
                                // the preference. Example: ".../artwork/abc.png" gives "abc.png",
                                // which is also the local file name passed to the download.
                                TBUtils.addPreferences("CONTAINER_EVENT_LOGO", downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1), hostContext);

                                // This runs in doInBackground, so any network download here stays
                                // off the UI thread.
                                downloadImageIfMissing(downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1), downloadUrl);
                            }
                        } else {
                            // Phones wider than 800 px use the 1440x357 variant when it is set;
                            // otherwise the 800x200 one is tried. Example: width 1080 with an
                            // empty 1440x357 falls through to 800x200.
                            if (hostContext.getResources().getDisplayMetrics().widthPixels > 800 && !TextUtils.isEmpty(((EventLogoForPasscode) eventLogoMap.get(websiteId)).getDevicetype_android_1440x357())) {
                                downloadUrl = "";
                                downloadUrl = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() + TBConfiguration.getInstence(getActivity()).getPathConfig().getArtwork_android() + ((EventLogoForPasscode) eventLogoMap.get(websiteId)).getDevicetype_android_1440x357();
                                if (!TextUtils.isEmpty(downloadUrl)) {

                                    TBUtils.addPreferences("CONTAINER_EVENT_LOGO", downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1), hostContext);
                                    downloadImageIfMissing(downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1), downloadUrl);
                                }
                            } else if (!TextUtils.isEmpty(((EventLogoForPasscode) eventLogoMap.get(websiteId)).getDevicetype_android_800x200())) {
                                downloadUrl = "";
                                downloadUrl = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() + TBConfiguration.getInstence(getActivity()).getPathConfig().getArtwork_android() + ((EventLogoForPasscode) eventLogoMap.get(websiteId)).getDevicetype_android_800x200();
                                if (!TextUtils.isEmpty(downloadUrl)) {

                                    TBUtils.addPreferences("CONTAINER_EVENT_LOGO", downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1), hostContext);
                                    downloadImageIfMissing(downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1), downloadUrl);
                                }
                            }

                        }

                        // save landscape logo only when no portrait logo was saved
                        String landscapeDownloadUrl = "";
                        // The 2560x180 variant is the landscape logo, built from the same base
                        // path and artwork folder.
                        if (!TextUtils.isEmpty(((EventLogoForPasscode) eventLogoMap.get(websiteId)).getDevicetype_android_2560x180())) {
                            landscapeDownloadUrl = "";
                            landscapeDownloadUrl = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() + TBConfiguration.getInstence(getActivity()).getPathConfig().getArtwork_android() + ((EventLogoForPasscode) eventLogoMap.get(websiteId)).getDevicetype_android_2560x180();

                        }

                        // The landscape preference is written only when no portrait URL was built,
                        // so an event whose map entry has both variants stores only the portrait
                        // one.
                        if (TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(landscapeDownloadUrl)) {
                            TBUtils.addPreferences("CONTAINER_EVENT_LOGO_LANDSCAPE", landscapeDownloadUrl.substring(landscapeDownloadUrl.lastIndexOf("/") + 1), hostContext);
                            downloadImageIfMissing(landscapeDownloadUrl.substring(landscapeDownloadUrl.lastIndexOf("/") + 1), landscapeDownloadUrl);
                        }


                    }

                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The order matters: curr_child is set to the new id before login, so the next
                // selectEvent compares against it. Clearing the user ids and setting is_synced to
                // false makes the next start of this screen run a full sync.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                TBUtils.addGlobalPreferences("first_launch", true, hostContext.getApplicationContext());
                TBUtils.addGlobalPreferences("curr_child", websiteId, hostContext);

                TBUtils.addPreferences("key_user_id", "", hostContext);
                TBUtils.addPreferences("attendee_id", "", hostContext);
                TBUtils.addPreferences("is_synced", false, hostContext);
                TBUtils.addPreferences("KEY_MSG_COUNT", 0, hostContext);
                TBUtils.addPreferences("isAttendeeListFirstTime", false, hostContext);
                ((TBApplication) hostContext.getApplicationContext()).setUserId("");
                ((TBApplication) hostContext.getApplicationContext())
                        .setUserToken("");
                ((TBApplication) hostContext.getApplicationContext()).setAttendeeId("");


                // reset the database instance
                DatabaseHandler.clearDatabaseInstence();
                // Login starts only after the cached database instance has been cleared.
                LoginController lc = new LoginController(getActivity(), uiHandler);
                lc.doLogin();
            }

        }.execute(null, null, null);

    }

    /**
     * Reads the configuration check result as a string. Empty, "0" or "false" means no change.
     * "app_logout" clears the current event's session preferences and goes to login.
     * "LOAD_CONFIG_ERROR" is only logged. Any other value means the configuration changed, so the
     * modules are cleared and the menu and passcode labels are refreshed.
     */
    public final void fetchConfiguration() {
        new GetConfigurationTask(hostContext, new ServiceInterfaceNew() {

            @Override
            public void onComplete(Object object, String message, String status) {
                String result = (String) object;
                // Skips everything once the fragment is destroyed, because each branch uses the
                // activity or views.
                if (!fragmentDestroyed) {
                    if (TextUtils.isEmpty(result) || ("0").equals(result) || ("false").equals(result)) {
                        // all ok do nothing
                    } else if (("app_logout").equalsIgnoreCase(result)) {

                        TBToast.makeToast(hostContext.getApplicationContext(), "app_logout from event list", Toast.LENGTH_LONG).show();

                        // The preferences cleared are those of the current website id, found
                        // through getPrefName, not the default store used elsewhere in this class.
                        String websiteId = ((TBApplication) hostContext.getApplicationContext()).getmWebsiteId();
                        String prefName_to_clear = ((TBApplication) hostContext.getApplicationContext()).getPrefName(websiteId);


                        TBUtils.addPreferences(prefName_to_clear, "key_user_token", "", hostContext);
                        TBUtils.addPreferences(prefName_to_clear, "attendee_id", "", hostContext);
                        TBUtils.addPreferences(prefName_to_clear, "is_synced", false, hostContext);

                        TBUtils.addPreferences(prefName_to_clear, "KEY_MSG_COUNT", 0, hostContext);
                        TBUtils.addPreferences(prefName_to_clear, "isAttendeeListFirstTime", false, hostContext.getApplicationContext());
                        TBUtils.addPreferences(prefName_to_clear, "Syncsuccessfirsttime", false, hostContext.getApplicationContext());

                        TBUtils.addPreferences(prefName_to_clear, "KEY_USER_EMAIL", "", hostContext.getApplicationContext());


                        // redirect to login screen
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // CLEAR_TOP together with finish() keeps the user from navigating back to
                        // this list after being logged out.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("login_view", LoginActivity.LoginView.Login);
                        EventsListFragment.this.startActivity(intent);
                        getActivity().finish();

                    } else if (result.equalsIgnoreCase("LOAD_CONFIG_ERROR")) {

                        // conifg error

                        Logger.d(logTag, "Error while loading configuration");


                    } else {

                        // The dialog is shown first, and then the cached modules are dropped so
                        // later reads use the new configuration.
                        TBDialog.showOKDialogue(getActivity(), R.string.config_changed, R.string.config_changed_header);


                        Logger.d(logTag, result);
                        TBConfiguration.getInstence(
                                EventsListFragment.this.hostContext).clearAllModules();

                        getActivity().invalidateOptionsMenu();
                        // getView() is used here because this runs long after onCreateView.
                        applyPasscodeLabels(getView());

                    }
                }
            }
        }).execute();
    }

    /**
     * Requests the child events and refreshes both the tb_websites table and the list. passCode is
     * sent only in passcode mode and only when it is non-empty. A passcode request is also the
     * only one that collects logos and switches the flipper to the list page.
     */
    public final void fetchEventList(String passCode) {
        String paramUserToken = ((TBApplication) hostContext.getApplicationContext()).getUserToken();
        final String mWebsiteId = ((TBApplication) hostContext.getApplicationContext()).getmWebsiteId();

        // The SSO state is refreshed from the current app config before each request, and later
        // decides whether child_events is parsed.
        if ((TBConfiguration.getInstence(getActivity()).getAppConfig().getHasSingleSignOn() != null)) {
            ssoState = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasSingleSignOn().getIs_active();
        }

        // Maps "1" to "yes"; any other value, including the "0" default, sends "no".
        String ssoFlag = ssoState.equals("1") ? "yes" : "no";

        final String url = getString(R.string.server_url) + getString(R.string.get_data_utf8_url);
        JSONObject keyValuePairs = new JSONObject();
        try {
            keyValuePairs.put("getConfig", "yes");
            keyValuePairs.put("multievents", "1");
            keyValuePairs.put("sso", ssoFlag);
            if (passcodeMode && !TextUtils.isEmpty(passCode)) {
                keyValuePairs.put("passcode", passCode);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Logger.d(logTag, url);
        // Only one list request is kept; starting a new one cancels the old one so its late result
        // cannot overwrite the new list.
        if (httpTask != null) {
            httpTask.cancel(true);
        }
        showProgressOrMessage(true, null);
        httpTask = new HttpAsyncTaskNew(new ServiceInterfaceNew() {

            @Override
            public void onComplete(Object object, String message, String status) {
                String result = (String) object;
                // A destroyed fragment or an empty response both skip parsing; the error branch
                // below then shows a retry message only if the fragment is still alive.
                if (!TextUtils.isEmpty(result) && !fragmentDestroyed) {
                    hideProgressOrMessage();
                    // Replaced before parsing, so logos from an earlier response never outlive a
                    // new one.
                    eventLogoMap = new HashMap();

                    httpTask = null;
                    Logger.d(logTag, result);
                    // check if passcode based app
                    if (passcodeMode && !TextUtils.isEmpty(passCode)) {
                        // A bare "0" reply to a passcode means no event matched; the dialog is
                        // shown and parsing stops with the list unchanged.
                        if (("0").equals(result)) {
                            TBDialog.show(getActivity(), R.string.msg_noevent_for_passcode);
                            return;
                        }
                    }
                    try {
                        JSONArray childEvents;
                        // A reply that is not a JSON array throws here and is only logged, so the
                        // list and the database keep their old content.
                        childEvents = new JSONArray(result);
                        // An empty array leaves the table and the list untouched, so the last
                        // loaded events stay visible.
                        if (childEvents.length() > 0) {
                            hideProgressOrMessage();

                            DatabaseHandler db = new DatabaseHandler(hostContext);
                            try {
                                // delete all records in children table of current parent.
                                db.deleteChildOf(mWebsiteId);

                                db.open();
                                // Each record is inserted as-is into tb_websites after the old
                                // children of the current parent were deleted, so the table
                                // mirrors this reply.
                                for (int i = 0; i < childEvents.length(); i++) {
                                    db.insertRecordsNormally(
                                            childEvents.getJSONObject(i),
                                            "tb_websites");


                                    // Logos are collected only for passcode replies, and only for
                                    // records that carry an event_logo object; each listed size is
                                    // copied when present.
                                    if (passcodeMode && !TextUtils.isEmpty(passCode) && (childEvents.getJSONObject(i).has("event_logo"))) {

                                        JSONObject eventLogoObj = childEvents.getJSONObject(i).getJSONObject("event_logo");


                                        EventLogoForPasscode eventlogo = new EventLogoForPasscode();
                                        if (eventLogoObj.has("devicetype_android_1600x180")) {
                                            eventlogo.setDevicetype_android_1600x180(eventLogoObj.getString("devicetype_android_1600x180"));
                                        }
                                        if (eventLogoObj.has("devicetype_android_2560x180")) {
                                            eventlogo.setDevicetype_android_2560x180(eventLogoObj.getString("devicetype_android_2560x180"));
                                        }
                                        if (eventLogoObj.has("devicetype_android_800x200")) {
                                            eventlogo.setDevicetype_android_800x200(eventLogoObj.getString("devicetype_android_800x200"));
                                        }
                                        if (eventLogoObj.has("devicetype_android_1080x270")) {
                                            eventlogo.setDevicetype_android_1080x270(eventLogoObj.getString("devicetype_android_1080x270"));
                                        }
                                        if (eventLogoObj.has("devicetype_android_1440x357")) {
                                            eventlogo.setDevicetype_android_1440x357(eventLogoObj.getString("devicetype_android_1440x357"));
                                        }

                                        eventLogoMap.put(childEvents.getJSONObject(i).getString("website_id"), eventlogo);


                                    }
                                }

                                // insert child ids in a arr to match with multiple values
                                if (ssoState != null && !TextUtils.isEmpty(ssoState)) {
                                    if ("1".equals(ssoState)) {
                                        // process child_events id if any
                                        JSONObject firstObj = childEvents.getJSONObject(0);
                                        String eventIds = firstObj.getString("child_events");
                                        Log.d("child events", eventIds);
                                        if (!eventIds.isEmpty() && !eventIds.equals("")) {
                                            if (eventIds.contains("|")) {

                                                childEventIds = eventIds.split("\\|");
                                            } else {
                                                childEventIds[0] = eventIds;
                                            }

                                            childIdList = new ArrayList<String>(Arrays.asList(childEventIds));
                                        }


                                    }

                                }

                                // if multi passcode then and done the insertion show list
                                if (passcodeMode && !TextUtils.isEmpty(passCode)) {


                                    // Records that a passcode has been accepted.
                                    TBUtils.addPreferences("passcode_single_event", true, hostContext);
                                    // Moves from the passcode page to the list page; showUp later
                                    // reverses this.
                                    passcodeFlipper.showNext();

                                    if (getActivity() instanceof AppCompatActivity) {
                                        ActionBar actionBar = ((AppCompatActivity) getActivity())
                                                .getSupportActionBar();
                                        // Up navigation is enabled so the user can return to the
                                        // code entry page; the toolbar is shown and the event logo
                                        // and empty views are hidden.
                                        actionBar.setHomeButtonEnabled(true);
                                        actionBar
                                                .setDisplayHomeAsUpEnabled(true);
                                        getActivity().findViewById(R.id.tb_toolbar).setVisibility(View.VISIBLE);

                                        getActivity().findViewById(R.id.event_logo_fragment).setVisibility(View.GONE);

                                        getActivity().findViewById(R.id.emptyView).setVisibility(View.GONE);

                                    }
                                    eventList.clear();
                                    eventList
                                            .addAll(db
                                                    .getAllEvents(((TBApplication) hostContext
                                                            .getApplicationContext()).getmWebsiteId()));

                                    eventAdapter.notifyDataSetChanged();

                                }


                            } catch (SQLException e) {
                                e.printStackTrace();
                            } finally {
                                db.close();
                            }
                            // This refill runs for every non-empty array in both modes, using the
                            // parent id read when the request started.
                            eventList.clear();
                            eventList
                                    .addAll(db
                                            .getAllEvents(mWebsiteId));

                            eventAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        Logger.d(logTag, e.getMessage());
                    }
                } else {
                    // Switches the flipper to the message page with the retry text; tapping it
                    // calls fetchEventList(null) through onClick.
                    if (!fragmentDestroyed)
                        showProgressOrMessage(false, getString(R.string.error_retry));
                }
            }

        });
        // Passed in the order url, JSON body, user token.
        httpTask.execute(url,
                keyValuePairs.toString(), paramUserToken);
    }

    /**
     * Shows either the spinner or the message page, calling showNext only when the other page is
     * current, so repeated calls never toggle back. Example: with the spinner showing and
     * showProgress true, nothing changes. A non-empty message text is set before any switch.
     */
    private void showProgressOrMessage(boolean showProgress, CharSequence message) {
        if ((progressFlipper != null)) {
            progressFlipper.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                ((TextView) progressFlipper.findViewById(R.id.noitems_text))
                        .setText(message);
            }
            if (showProgress && progressFlipper.getCurrentView() == progressFlipper.findViewById(R.id.noitems_text)) {
                progressFlipper.showNext();
            } else if (!showProgress && progressFlipper.getCurrentView() == progressFlipper.findViewById(R.id.progress_bar)) {
                progressFlipper.showNext();
                // tapping the message retries loading
                progressFlipper.setOnClickListener(this);
            }
        }
    }

    /**
     * Hides the whole flipper, both the spinner and the message; showProgressOrMessage makes it
     * visible again.
     */
    public void hideProgressOrMessage() {
        if ((progressFlipper != null)) {
            progressFlipper.setVisibility(View.GONE);
        }
    }


    // filters the event list by the given value
    public void loadEventData(String filterValue) {
        // Filtering goes through the static adapter's Filter; eventList itself is not changed.
        eventAdapter.getFilter().filter(filterValue);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super so every async callback that checks the flag afterwards skips its view
        // work.
        fragmentDestroyed = true;
        if (httpTask != null)
            httpTask.cancel(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Decides how a tapped event opens. With SSO active, listed child ids open directly and others
     * first show a tip dialog whose OK still opens them. Without SSO but with access codes
     * enabled, an already unlocked event opens, and others need the login dialog. Otherwise the
     * event simply opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Set before any check, so even a cancelled dialog stops a later update-check result from
        // starting a sync.
        itemClicked = true;

        final TBWebsiteModel model = (TBWebsiteModel) parent
                .getItemAtPosition(position);


        // with single sign on, events in the child id list open directly, others ask first


        if ((TBConfiguration.getInstence(getActivity()).getAppConfig().getHasSingleSignOn() != null)) {
            ssoState = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasSingleSignOn().getIs_active();
        }

        // Only the value "1" turns on the per-event access code check below.
        String setupAccessCode = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasChildEventAccessCode();


        if (ssoState != null && !TextUtils.isEmpty(ssoState) && ("1").equals(ssoState)) {

            if (childIdList.contains(model.getWebsite_id())) {
                // Stored globally so the rest of the app can tell this event was opened through
                // SSO.
                TBUtils.addGlobalPreferences("AUTHORISED_CHILD_EVENT", true, getActivity().getApplicationContext());
                selectEvent(model, false);
            } else {

                // Cancelling does nothing, so the user stays on the list.
                TBDialog.show(getActivity(),
                        TBConfiguration.getInstence(getActivity()).getAppConfig().getSingleSignOnTip().getValue(), TBConfiguration.getInstence(getActivity()).getAppConfig().getGeneralSingleSignOnHeader().getValue(), "okay", "cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                selectEvent(model, false);
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });


            }

        } else {
            if (setupAccessCode != null && !TextUtils.isEmpty(setupAccessCode) && ("1").equals(setupAccessCode)) {

                // CHILD_EVENT_ACCESS holds the website id of the event already unlocked, which
                // skips the dialog when the same event is opened again.
                if (TBUtils.getGlobalPreferences("CHILD_EVENT_ACCESS", "", getActivity()).equals(model.getWebsite_id())) {
                    selectEvent(model, false);
                } else {
                    final UserLoginDialog loginDialog = new UserLoginDialog();

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    loginDialog.show(ft, "user_details_dialog_fragment");
                    // The dialog receives the event's access code and id; a true result opens the
                    // event, anything else closes the dialog.
                    loginDialog.setServiceInterface(new ServiceInterface() {

                        @Override
                        public void onComplete(Object object) {
                            Boolean loggedIn = (Boolean) object;
                            if (loggedIn) {
                                selectEvent(model, false);


                            } else {
                                loginDialog.dismiss();
                            }

                        }
                    }, model.getAccess_code(), model.getWebsite_id());

                }
            } else {
                // normal child
                selectEvent(model, false);
            }
        }
    }

    /**
     * Parses the event's config and path config JSON with Gson, then opens it. Live events, or any
     * event when ignoreAdmin is true, open as: a map URL, else a PDF through the Google Docs
     * viewer, else HTML text, else a full switch of the active event. Events that are not live
     * show AdminAccessDialog instead, and onActivityResult calls back here with ignoreAdmin true.
     */
    public final void selectEvent(TBWebsiteModel model, boolean ignoreAdmin) {
        model.setConfiguration(new Gson().fromJson(model.getConfig(), TBConfig.class));
        model.setPathConfiguration(new Gson().fromJson(model.getPath_config(), TBPathConfig.class));
        Logger.d(logTag, "Event Selected: " + model.getAppName());
        // If the event selected is not live, show the admin access dialog
        if (ignoreAdmin || model.getIs_live() == 1) {


            if (!TextUtils.isEmpty(model.getGoogle_map_key())) {
                openWebContent(
                        model.getGoogle_map_key(),
                        model.getEvent_name(), null);
            } else if (!TextUtils.isEmpty(model.getChild_pdf_name())) {

                // load pdf using google doc url
                openWebContent("http://docs.google.com/gview?url=" + TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() + TBConfiguration.getInstence(getActivity()).getPathConfig().getChild_event_pdf() + model.getChild_pdf_name(),
                        model.getEvent_name(), null);

            } else if (!TextUtils.isEmpty(model.getChild_text_description())) {

                openWebContent(null,
                        model.getEvent_name(), model.getChild_text_description());

            } else {
                // The token is read before the configuration is reloaded; it is compared and then
                // saved under the new event below.
                String paramUserToken = ((TBApplication) hostContext.getApplicationContext()).getUserToken();
                // The global configuration is cleared and then loaded from the chosen event, so
                // later reads see only that event's settings.
                TBConfiguration.getInstence(hostContext).clearConfiguration();
                TBConfiguration.getInstence(hostContext).loadConfiguration(model);
                TBConfiguration.getInstence(hostContext).displayConfig();


                final String website_id = model.getWebsite_id();

                // clear data when a different child event is selected
                String currentChild = TBUtils
                        .getGlobalPreferences(
                                "curr_child",
                                "", hostContext);
                // Example: curr_child "10" and a tap on "12" clears local data through
                // resetLocalData. An empty curr_child or the same id takes the else branch, which
                // keeps the data.
                if (!TextUtils.isEmpty(currentChild)
                        && !currentChild
                        .equalsIgnoreCase(website_id)) {

                    resetLocalData(website_id, currentChild);

                    // clear the client challenge preference for child if
                    // any

                    TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_CHILD_USER", false, hostContext);

                } else {
                    TBUtils.addGlobalPreferences(
                            "first_launch", true,
                            hostContext.getApplicationContext());

                    TBUtils.addGlobalPreferences("curr_child",
                            website_id,
                            hostContext);

                    // In this branch currentChild is empty or equal to website_id, so this reads
                    // the parent token that was saved the last time this event was opened.
                    String parentUserToken = TBUtils.getPreferences(((TBApplication) hostContext
                                    .getApplicationContext())
                                    .getPrefName(currentChild),
                            "key_parent_user_token", "", hostContext
                                    .getApplicationContext());

                    // A matching token means the same user opened this event before, so the kept
                    // data is reused and only a new login runs; a different user gets a full
                    // reset.
                    if (paramUserToken.equals(parentUserToken)) {


                        DatabaseHandler.clearDatabaseInstence();
                        LoginController lc = new LoginController(getActivity(), uiHandler);
                        lc.doLogin();
                    } else {
                        resetLocalData(website_id, currentChild);
                    }
                }
                // Saves the current token for this event in both branches, so reopening it with
                // the same token skips the reset.
                TBUtils.addPreferences(((TBApplication) hostContext.getApplicationContext()).getPrefName(website_id), "key_parent_user_token", paramUserToken, hostContext);
            }


        } else {

            Log.d(logTag, model.getPopupText());
            // Must match the request code checked in onActivityResult, which receives the dialog's
            // result through the target fragment.
            int targetReqCode = 999;
            AdminAccessDialog adminAccessDialog = new AdminAccessDialog();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putString("POPUP_TEXT", model.getPopupText());
            bundle.putString("ADMIN_ALLOW_ACCESS_CODE", model.getAdmin_access_code());
            // The model is passed along so the dialog can hand it back in the result intent.
            bundle.putParcelable("CONFIG_ARRAYLIST", model);
            adminAccessDialog.setArguments(bundle);
            adminAccessDialog.setTargetFragment(this, targetReqCode);
            adminAccessDialog.show(ft, "dialog_schedule_checking_fragment");
        }
    }

    /**
     * Tablets show the content in a WebViewFragment placed in left_container on the back stack;
     * phones start TBWebViewActivity. Both get the same title, URL, HTML data and source extras,
     * and a null url or data simply leaves that extra null.
     */
    public final void openWebContent(String url, String eventTitle,
                                     String webContent) {
        if (TBUtils.isTablet(hostContext)) {
            Fragment fragment = new WebViewFragment();

            Bundle bundle = new Bundle();

            bundle.putString(Intent.EXTRA_TITLE, eventTitle);

            bundle.putString("extra_url", url);

            bundle.putString("extra_data", webContent);
            bundle.putString("extra_from", "eventslist");
            fragment.setArguments(bundle);
            showMainFragment(fragment, true, null);

        } else {
            Intent intent = new Intent(hostContext,
                    TBWebViewActivity.class);
            intent.putExtra("extra_url", url);
            intent.putExtra("extra_data", webContent);
            intent.putExtra("extra_from", "eventslist");
            intent.putExtra(Intent.EXTRA_TITLE, eventTitle);

            startActivity(intent);
        }
    }

    /**
     * Replaces whatever is in left_container, tagged "main_fragmnent". bundle replaces the
     * fragment's arguments only when non-null, so openWebContent, which passes null, keeps the
     * arguments it set.
     */
    public final void showMainFragment(Fragment fragment, boolean addToStack,
                                       Bundle bundle) {

        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        if (addToStack) {
            transaction.addToBackStack(null);
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // Custom animations apply only to operations added after this call, so it has to come
        // before replace.
        transaction.setCustomAnimations(R.anim.anim_fragment_in,
                R.anim.anim_fragment_out, R.anim.anim_fragment_in,
                R.anim.anim_fragment_out);

        transaction.replace(R.id.left_container, fragment, "main_fragmnent");

        transaction.commit();
    }

    /**
     * Handles only request 999 from AdminAccessDialog. A missing IS_ALLOW counts as allowed, and
     * the model is opened with ignoreAdmin true so the live check is not repeated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                if (data.getBooleanExtra("IS_ALLOW", true)) {
                    TBWebsiteModel model = data.getParcelableExtra("CONFIG_ARRAYLIST");
                    selectEvent(model, true);
                }
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the update check only while it is running, so its callback cannot start a sync
        // after the screen is paused.
        if (updateChecker != null && updateChecker.getStatus() == AsyncTask.Status.RUNNING) {
            updateChecker.cancel(true);
        }
    }

    /**
     * The code is trimmed before the empty check, so a code of only spaces shows the error.
     * Otherwise the keyboard is hidden, the list is requested and the code is saved as
     * saved_pass_code. getView() must exist, so this only works after the view is created.
     */
    public final void submitPasscode() {

        EditText passcodeEditView = ((EditText) getView().findViewById(R.id.editPassCode));
        if (TextUtils.isEmpty(passcodeEditView.getText().toString().trim())) {
            passcodeEditView.setError(getString(R.string.msg_provide_code));
            return;
        } else {

            // call on server
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passcodeEditView.getWindowToken(), 0);
            fetchEventList(passcodeEditView.getText().toString().trim());
            // save passcode to pref
            TBUtils.addPreferences("saved_pass_code", passcodeEditView.getText().toString().trim(), hostContext);
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.progress) {
            fetchEventList(null);
        } else if (v.getId() == R.id.powered_by_tb) {
            // Opens the vendor site in whatever app handles ACTION_VIEW for that URL.
            Uri uri = Uri.parse("http://www.eventsite.example");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_submit) {
            submitPasscode();
        }

    }

    /**
     * Fetches the passcode header, placeholder and description from the configuration by
     * requesting each key with an empty default. Each text is applied only when non-empty, so the
     * layout's own text stays otherwise. The description view is made visible only when it has
     * text.
     */
    public final void applyPasscodeLabels(View rootView) {

        JsonObject labelKeys = new JsonObject();
        labelKeys.addProperty("General_PasscodeHeader", "");
        labelKeys.addProperty("General_PasscodePlaceHolder", "");

        JsonObject labels = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(labelKeys);
        if (!TextUtils.isEmpty(labels.get("General_PasscodeHeader").getAsString()))
            ((TextView) rootView.findViewById(R.id.passcode_header)).setText(labels.get("General_PasscodeHeader").getAsString());
        if (!TextUtils.isEmpty(labels.get("General_PasscodePlaceHolder").getAsString()))
            ((TextView) rootView.findViewById(R.id.editPassCode)).setHint(labels.get("General_PasscodePlaceHolder").getAsString());

        JsonObject messageKeys = new JsonObject();
        messageKeys.addProperty("PasscodeDescription", "");
        JsonObject messages = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleMessages(messageKeys);

        if (!TextUtils.isEmpty(messages.get("PasscodeDescription").getAsString())) {
            ((TextView) rootView.findViewById(R.id.passcode_hint))
                    .setText(messages.get("PasscodeDescription").getAsString());
            rootView.findViewById(R.id.passcode_hint).setVisibility(View.VISIBLE);
        }


    }

    /**
     * The last step of a successful sync: syncInProgress stays true until the artwork is done, and
     * only then is the dialog dismissed and the other views refreshed.
     */
    public void downloadArtwork() {


        final ProgressDialog progressDialog = ProgressDialog.show(hostContext,
                null, "Downloading Artwork..");

        new DownloadArtworkTask(hostContext, new ServiceInterface() {

            @Override
            public void onComplete(Object object) {

                syncInProgress = false;

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                updateOtherViews();
            }
        }).execute();
    }

    /**
     * Downloads the file only if it is neither bundled in assets nor already in the app's
     * directory. A successful asset open leaves inputStream non-null, which skips the file check.
     * The local path is loc_path with the file name appended directly.
     */
    public final void downloadImageIfMissing(String downloadFile, String serverPath) {

        String loc_path = (((TBApplication) hostContext
                .getApplicationContext())).getDirectoryPath();


        // offline images path is assets
        InputStream inputStream = null;
        try {
            inputStream = hostContext.getAssets().open(downloadFile);
            inputStream.close();
        } catch (IOException ex) {
            // not bundled in assets
        }

        File offlineImagePath = null;
        if (inputStream == null) {
            offlineImagePath = new File(loc_path
                    + downloadFile);
            if (!offlineImagePath.exists()) {
                TBUtils.downloadImageFile(serverPath, loc_path, downloadFile);
            }
        }

    }

    /**
     * Runs a full sync when the network is available and no sync is running. The callback may
     * refetch the list, then either reports the error or marks the data synced and downloads
     * artwork. Without a network, only a toast is shown and the flags stay as they were.
     */
    public void sync() {
        if (TBUtils.isNetworkAvailable(hostContext)) {
            if (!syncInProgress) {

                syncInProgress = true;
                new SyncAsyncTask(hostContext, new ServiceInterface() {

                    @Override
                    public void onComplete(Object object) {

                        String result = (String) object;


                        // The list is fetched while is_synced is still false, which is before
                        // this result sets it to true, or while no list has loaded yet.
                        if (!TBUtils.getPreferences("is_synced", Boolean.FALSE
                                , hostContext) || eventList.isEmpty()) {

                            // load list of event
                            if (!passcodeMode)
                                fetchEventList(null);
                        }

                        // A null result means the sync failed; the flag is cleared here because
                        // downloadArtwork, which would clear it, is not run.
                        if (result == null) {
                            syncInProgress = false;
                            TBToast.makeToast(
                                    hostContext, getString(R.string.some_error_in_sync),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Setting is_synced and clearing KEY_SYNC_REQUIRE makes the next start
                            // take the already-synced path in onActivityCreated.
                            TBUtils.addPreferences("is_synced", true, hostContext.getApplicationContext());
                            TBUtils.addPreferences("KEY_SYNC_REQUIRE", false, hostContext.getApplicationContext());
                            downloadArtwork();
                        }
                    }
                }, true).execute();
            }
        } else {
            TBToast.makeToast(hostContext, getString(R.string.intetnet_connection_is_required),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reloads the banner ads and, if the logo fragment is attached, redraws the event logo after
     * new artwork arrives.
     */
    public void updateOtherViews() {
        ((TBApplication) getActivity().getApplicationContext()).reloadBannerAds();

        EventLogoFragment leftFrag = (EventLogoFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.event_logo_fragment);
        if (leftFrag != null) {
            leftFrag.showEventLogo();
        }

    }

    /**
     * Moves from the list page back to the passcode page and turns off up navigation; it does
     * nothing unless the list page is showing, so repeated calls are safe.
     */
    public void showUp() {
        if (passcodeFlipper.getCurrentView().getId() == R.id.event_list) {
            passcodeFlipper.showNext();
            if (getActivity() instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }


}

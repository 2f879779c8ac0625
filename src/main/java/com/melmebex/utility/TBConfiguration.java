package com.melmebex.utility;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melmebex.AppModuleInfo;
import com.melmebex.TBConfig;
import com.melmebex.TBPathConfig;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.myprofile.PrivacySetting;
import com.melmebex.scheduleclone.FilterCloneModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

/**
 * The configuration of the current event, loaded from its TBWebsiteModel. Until one is loaded the
 * getters answer from an empty configuration and getParentWebsiteId() is null.
 */
public class TBConfiguration {
    private static final String TAG = "TBConfiguration";
    private static TBConfiguration instance;

    private final Context context;
    private TBWebsiteModel websiteModel;
    private TBConfig appConfig;
    private TBPathConfig pathConfig;
    /** Module list cached from the configuration; clearAllModules drops it. */
    private ArrayList<AppModuleInfo> allModules;

    private TBConfiguration(Context context) {
        this.context = context;
    }

    /** One configuration per application (a new application object starts with none). */
    public static synchronized TBConfiguration getInstence(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TBConfiguration(context.getApplicationContext());
        }
        return instance;
    }

    /** Makes the model the current event: its configuration, paths and website id. */
    public void loadConfiguration(TBWebsiteModel model) {
        if (model == null) {
            return;
        }
        Gson gson = new Gson();
        websiteModel = model;
        appConfig = model.getConfiguration() != null ? model.getConfiguration() : gson.fromJson(model.getConfig(), TBConfig.class);
        pathConfig = model.getPathConfiguration() != null ? model.getPathConfiguration() : gson.fromJson(model.getPath_config(), TBPathConfig.class);
        allModules = null;
        if (!TextUtils.isEmpty(model.getWebsite_id())) {
            ((TBApplication) context).setmWebsiteId(model.getWebsite_id());
        }
    }

    public void clearConfiguration() {
        websiteModel = null;
        appConfig = null;
        pathConfig = null;
        allModules = null;
    }

    public void clearAllModules() {
        allModules = null;
    }

    public void displayConfig() {
        Gson gson = new Gson();
        Logger.d(TAG, "config: " + gson.toJson(appConfig) + " paths: " + gson.toJson(pathConfig));
    }

    public TBConfig getAppConfig() {
        return appConfig != null ? appConfig : new TBConfig();
    }

    public TBPathConfig getPathConfig() {
        return pathConfig != null ? pathConfig : new TBPathConfig();
    }

    /** "0" for a top-level event; null while no configuration is loaded. */
    public String getParentWebsiteId() {
        if (websiteModel == null) {
            return null;
        }
        return TextUtils.isEmpty(websiteModel.getParent_id()) ? "0" : websiteModel.getParent_id();
    }

    public ArrayList<AppModuleInfo> getAllModules() {
        if (allModules == null) {
            allModules = new ArrayList<AppModuleInfo>(getAppConfig().getModules());
        }
        return allModules;
    }

    private AppModuleInfo getModule(String label) {
        return getAppConfig().getModuleInfo(label);
    }

    public AppModuleInfo getAlertModuleInfo() {
        return getModule("ALERTS");
    }

    public AppModuleInfo getAboutModuleInfo() {
        return getModule("ABOUT");
    }

    public AppModuleInfo getMessageModuleInfo() {
        return getModule("MYMESSAGES");
    }

    public AppModuleInfo getAttendeeModuleInfo() {
        return getModule("ATTENDEES");
    }

    public AppModuleInfo getExhibitorModuleInfo() {
        return getModule("EXHIBITORS");
    }

    public AppModuleInfo getspeakerModuleInfo() {
        return getModule("SPEAKERS");
    }

    public AppModuleInfo getScheduleModuleInfo() {
        return getModule("SCHEDULE");
    }

    public AppModuleInfo getScheduleCloneModuleInfo() {
        return getModule("SCHEDULECLONE");
    }

    public AppModuleInfo getScheduleSubCloneModuleInfo() {
        return getModule("SCHEDULESUBCLONE");
    }

    public AppModuleInfo getScheduleFiveModuleInfo() {
        return getModule("SCHEDULEFIVE");
    }

    public AppModuleInfo getScheduleSixModuleInfo() {
        return getModule("SCHEDULESIX");
    }

    /** Messaging is on when the messages module is configured and not switched off. */
    public boolean isMessagingEnabled() {
        AppModuleInfo info = getMessageModuleInfo();
        return info != null && info.getIs_active() != 0;
    }

    public CONSTANTS.LoginType getAppLoginType() {
        CONSTANTS.LoginType type = getAppConfig().getLoginType();
        return type != null ? type : CONSTANTS.LoginType.NO_LOGIN;
    }

    /** The app type, from the global preference "application_type". */
    public CONSTANTS.ApplicationType getCuppAppType() {
        return CONSTANTS.getApplicationType(TBUtils.getGlobalPreferences("application_type", 1, context));
    }

    /** Minutes between update checks. */
    public int getSyncTime() {
        return getAppConfig().getSyncTime();
    }

    public int getIsAutoSync() {
        return getAppConfig().getIsAutoSync();
    }

    /** Version of the terms of use the user must have accepted. */
    public int getTC_Count() {
        return getAppConfig().getTC_Count();
    }

    /** The event's time zone, or the device's when none is configured. */
    public TimeZone getTimeZoneObject() {
        String zone = getAppConfig().getTimeZone();
        return TextUtils.isEmpty(zone) ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
    }

    public String getLocationCode() {
        return getAppConfig().getLocationCode();
    }

    /** The event's default position (config DefaultLatitude/DefaultLongitude). */
    public LatLng getDefaultLatLng() {
        return new LatLng(getAppConfig().getDefaultLatitude(), getAppConfig().getDefaultLongitude());
    }

    /** The event's default attendee privacy (tb_websites.attendee_privacy). */
    public PrivacySetting getGloblaPrivacySetting() {
        return new AttendeeDAOImpl(context).getGlobalPrivacySetting();
    }

    /**
     * The filter tabs of a schedule type (3 clone, 4 sub clone, 5 five, 6 six): one for each of
     * tracks (2), groups (3) and filter3 (4) whose label "<Prefix>_Track", "<Prefix>_Grouping" or
     * "<Prefix>_Filter3" is configured; the label is the tab's title.
     */
    public ArrayList<FilterCloneModel> getAllCloneFilter(int scheduleType) {
        String prefix = scheduleType == 4 ? "ScheduleSubClone" : scheduleType == 5 ? "ScheduleFive"
                : scheduleType == 6 ? "ScheduleSix" : "ScheduleClone";
        String[] names = {"_Track", "_Grouping", "_Filter3"};
        JsonObject keys = new JsonObject();
        for (String name : names) {
            keys.addProperty(prefix + name, "");
        }
        JsonObject labels = getModuleLabels(keys);
        ArrayList<FilterCloneModel> filters = new ArrayList<FilterCloneModel>();
        for (int i = 0; i < names.length; i++) {
            String title = labels.get(prefix + names[i]).getAsString();
            if (!TextUtils.isEmpty(title)) {
                filters.add(new FilterCloneModel(i + 2, title));
            }
        }
        return filters;
    }

    public JsonObject getModuleLabels(JsonObject keys) {
        return fill(getAppConfig().getLabels(), keys);
    }

    public JsonObject getModuleMessages(JsonObject keys) {
        return fill(getAppConfig().getMessages(), keys);
    }

    /** Every requested key with its configured text, or with the value the caller passed. */
    private static JsonObject fill(JsonObject configured, JsonObject keys) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : keys.entrySet()) {
            JsonElement text = configured == null ? null : configured.get(entry.getKey());
            result.add(entry.getKey(), text != null && !text.isJsonNull() ? text : entry.getValue());
        }
        return result;
    }
}

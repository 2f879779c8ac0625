/*
 * Holds one event's configuration as Gson reads it. Entries come in several shapes: FeatureInfo
 * with a text is_active, ConfigValue with a numeric one, plain strings and plain numbers. There
 * are no setters, so every value comes from the JSON. A number whose key is absent stays 0.
 * getModules turns a missing module list into an empty one, and getModuleInfo and the named module
 * getters search that list by label.
 */
package com.melmebex;

import com.google.gson.JsonObject;
import com.melmebex.TBWebsiteModel.FeatureInfo;
import com.melmebex.utility.CONSTANTS;

import java.util.ArrayList;

/**
 * An event's configuration: Gson target of a tb_websites row's config. Field names are the JSON
 * keys; an entry missing from the JSON is null. modules are the home tiles (found here by label),
 * labels and messages the configured texts by key.
 */
public class TBConfig {

    /** A configuration entry whose is_active is a number (1 = on), with its value. */
    public static class ConfigValue {
        /**
         * An absent is_active reads as 0, which counts as off under 1 = on.
         */
        private int is_active;
        /**
         * null when the entry has no value.
         */
        private String value;

        public int getIs_active() {
            return is_active;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * null when the JSON has no modules; read it through getModules.
     */
    private ArrayList<AppModuleInfo> modules;
    /**
     * Kept as raw JsonObjects, so any key passes through. An entry the JSON lacks is absent here
     * and must be checked by whoever reads it.
     */
    private JsonObject labels;
    private JsonObject messages;
    /**
     * The field name matches both its JSON key and its type's simple name. Gson fills it from an
     * enum constant's name.
     */
    private CONSTANTS.LoginType LoginType;
    /**
     * FeatureInfo entries: is_active and value are both text.
     */
    private FeatureInfo OpeningSliders;
    private FeatureInfo HasIndividualMembers;
    private FeatureInfo HasCompanyMembers;
    private FeatureInfo HasTermsOfUse;
    private FeatureInfo EventLevelPushNotificationPopup;
    private FeatureInfo ScheduleExclusiveFilter;
    private FeatureInfo HasSingleSignOn;
    private FeatureInfo ConversationWithactivityFeed;
    private FeatureInfo RequiresLoginTip;
    private FeatureInfo AboutEvent;
    private FeatureInfo ActivityFeedTip;
    private FeatureInfo EventLevelPushNotificationPopupMessage;
    private FeatureInfo FirstTimeLoginInAppMessageTip;
    private FeatureInfo GeneralSettingPushNotification;
    private FeatureInfo GeneralSingleSignOnHeader;
    private FeatureInfo SingleSignOnTip;
    private FeatureInfo MyProfileTip;
    private FeatureInfo ScheduleDetailTip;
    private FeatureInfo Setting_ChangeUserInterestGroup;
    private FeatureInfo Setting_ChangeUserInterestGroupFromHere;
    private FeatureInfo ShareEmailContent;
    private FeatureInfo ShareEmailSubject;
    private FeatureInfo SurveyReminderTip;
    private FeatureInfo UserInterestGroup;
    /**
     * ConfigValue entries: is_active is an int, value is text.
     */
    private ConfigValue GeneralIconTextColor;
    private ConfigValue OverallSurveyUrl;
    private ConfigValue Schedule_SurveyAboutTheSpeaker;
    private ConfigValue Schedule_SurveyAboutTheSession;
    private ConfigValue Schedule_SurveyReminderMins;
    private ConfigValue LoginOnly_UserInterestGroup;
    private ConfigValue CreateAnAccount_UserInterestGroup;
    private ConfigValue MySchedule;
    private ConfigValue MyScheduleClone;
    private ConfigValue MyScheduleSubClone;
    private ConfigValue MyScheduleFive;
    private ConfigValue MyScheduleSix;
    private ConfigValue MyNotes;
    private ConfigValue MyCity;
    private ConfigValue MyBooths;
    private ConfigValue MyContacts;
    private ConfigValue MyCheckIns;
    private ConfigValue MyLeads;
    /**
     * Flags and settings carried as bare strings, with no is_active wrapper.
     */
    private String ForceLogout;
    private String HasChildEventAccessCode;
    private String HasMatchMaking;
    private String HasMySpeakers;
    private String SessionSurvey;
    private String TimeZone;
    private String LocationCode;
    /**
     * 0.0 when absent, which looks the same as a real zero coordinate.
     */
    private double DefaultLatitude;
    private double DefaultLongitude;
    /**
     * Plain ints; IsAutoSync is a number, not a boolean.
     */
    private int SyncTime;
    private int IsAutoSync;
    private int TC_Count;

    /**
     * A missing list gives a new empty list on each call, so adding to that result changes nothing
     * here. An existing list is returned as stored, so changes to it are kept.
     */
    public ArrayList<AppModuleInfo> getModules() {
        return modules == null ? new ArrayList<AppModuleInfo>() : modules;
    }

    /** The module whose label is the given one (ignoring case), or null. */
    public AppModuleInfo getModuleInfo(String label) {
        // Linear scan in list order, so with duplicate labels the first one wins. label must not
        // be null. A module with a null label simply does not match.
        for (AppModuleInfo info : getModules()) {
            if (label.equalsIgnoreCase(info.getLabel())) {
                return info;
            }
        }
        // The same null is returned for an unknown label and for an event with no modules.
        return null;
    }

    public JsonObject getLabels() {
        return labels;
    }

    public JsonObject getMessages() {
        return messages;
    }

    public CONSTANTS.LoginType getLoginType() {
        return LoginType;
    }

    /**
     * Each named lookup passes a fixed upper-case label. Matching ignores case, so a stored
     * "About" is found.
     */
    public AppModuleInfo getAboutMuduleInfo() {
        return getModuleInfo("ABOUT");
    }

    public AppModuleInfo getAlertModuleInfo() {
        return getModuleInfo("ALERTS");
    }

    public AppModuleInfo getChildModuleInfo() {
        return getModuleInfo("CHILDEVENTS");
    }

    /**
     * The whole label must match, so SCHEDULECLONE and the other schedule variants are not
     * returned here.
     */
    public AppModuleInfo getScheduleModuleInfo() {
        return getModuleInfo("SCHEDULE");
    }

    /**
     * The city module is stored under the label EVENTCITY.
     */
    public AppModuleInfo getCityModuleInfo() {
        return getModuleInfo("EVENTCITY");
    }

    public AppModuleInfo getConversationModuleInfo() {
        return getModuleInfo("CONVERSATION");
    }

    /**
     * The messages module is stored under the label MYMESSAGES.
     */
    public AppModuleInfo getMessageModuleInfo() {
        return getModuleInfo("MYMESSAGES");
    }

    /**
     * Returned as stored: null when the key is absent. is_active is text, so compare it with "1",
     * not with a number.
     */
    public FeatureInfo getOpeningSliders() {
        return OpeningSliders;
    }

    public FeatureInfo getHasIndividualMembers() {
        return HasIndividualMembers;
    }

    public FeatureInfo getHasCompanyMembers() {
        return HasCompanyMembers;
    }

    public FeatureInfo getHasTermsOfUse() {
        return HasTermsOfUse;
    }

    public FeatureInfo getEventLevelPushNotificationPopup() {
        return EventLevelPushNotificationPopup;
    }

    public FeatureInfo getScheduleExclusiveFilter() {
        return ScheduleExclusiveFilter;
    }

    public FeatureInfo getHasSingleSignOn() {
        return HasSingleSignOn;
    }

    public FeatureInfo getConversationWithactivityFeed() {
        return ConversationWithactivityFeed;
    }

    public FeatureInfo getRequiresLoginTip() {
        return RequiresLoginTip;
    }

    public FeatureInfo getAboutEvent() {
        return AboutEvent;
    }

    public FeatureInfo getActivityFeedTip() {
        return ActivityFeedTip;
    }

    public FeatureInfo getEventLevelPushNotificationPopupMessage() {
        return EventLevelPushNotificationPopupMessage;
    }

    public FeatureInfo getFirstTimeLoginInAppMessageTip() {
        return FirstTimeLoginInAppMessageTip;
    }

    public FeatureInfo getGeneralSettingPushNotification() {
        return GeneralSettingPushNotification;
    }

    public FeatureInfo getGeneralSingleSignOnHeader() {
        return GeneralSingleSignOnHeader;
    }

    public FeatureInfo getSingleSignOnTip() {
        return SingleSignOnTip;
    }

    public FeatureInfo getMyProfileTip() {
        return MyProfileTip;
    }

    public FeatureInfo getScheduleDetailTip() {
        return ScheduleDetailTip;
    }

    public FeatureInfo getSetting_ChangeUserInterestGroup() {
        return Setting_ChangeUserInterestGroup;
    }

    public FeatureInfo getSetting_ChangeUserInterestGroupFromHere() {
        return Setting_ChangeUserInterestGroupFromHere;
    }

    public FeatureInfo getShareEmailContent() {
        return ShareEmailContent;
    }

    public FeatureInfo getShareEmailSubject() {
        return ShareEmailSubject;
    }

    public FeatureInfo getSurveyReminderTip() {
        return SurveyReminderTip;
    }

    public FeatureInfo getUserInterestGroup() {
        return UserInterestGroup;
    }

    /**
     * Returned as stored: null when the key is absent. Here is_active is an int.
     */
    public ConfigValue getGeneralIconTextColor() {
        return GeneralIconTextColor;
    }

    public ConfigValue getOverallSurveyUrl() {
        return OverallSurveyUrl;
    }

    public ConfigValue getSchedule_SurveyAboutTheSpeaker() {
        return Schedule_SurveyAboutTheSpeaker;
    }

    public ConfigValue getSchedule_SurveyAboutTheSession() {
        return Schedule_SurveyAboutTheSession;
    }

    /**
     * value is a String, so the number of minutes has to be parsed from text.
     */
    public ConfigValue getSchedule_SurveyReminderMins() {
        return Schedule_SurveyReminderMins;
    }

    public ConfigValue getLoginOnly_UserInterestGroup() {
        return LoginOnly_UserInterestGroup;
    }

    public ConfigValue getCreateAnAccount_UserInterestGroup() {
        return CreateAnAccount_UserInterestGroup;
    }

    public ConfigValue getMySchedule() {
        return MySchedule;
    }

    public ConfigValue getMyScheduleClone() {
        return MyScheduleClone;
    }

    public ConfigValue getMyScheduleSubClone() {
        return MyScheduleSubClone;
    }

    public ConfigValue getMyScheduleFive() {
        return MyScheduleFive;
    }

    public ConfigValue getMyScheduleSix() {
        return MyScheduleSix;
    }

    public ConfigValue getMyNotes() {
        return MyNotes;
    }

    public ConfigValue getMyCity() {
        return MyCity;
    }

    public ConfigValue getMyBooths() {
        return MyBooths;
    }

    public ConfigValue getMyContacts() {
        return MyContacts;
    }

    public ConfigValue getMyCheckIns() {
        return MyCheckIns;
    }

    public ConfigValue getMyLeads() {
        return MyLeads;
    }

    /**
     * Returned as stored, with no parsing; null when absent.
     */
    public String getForceLogout() {
        return ForceLogout;
    }

    public String getHasChildEventAccessCode() {
        return HasChildEventAccessCode;
    }

    public String getHasMatchMaking() {
        return HasMatchMaking;
    }

    public String getHasMySpeakers() {
        return HasMySpeakers;
    }

    public String getSessionSurvey() {
        return SessionSurvey;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    public String getLocationCode() {
        return LocationCode;
    }

    /**
     * Both coordinates are doubles and 0.0 when absent.
     */
    public double getDefaultLatitude() {
        return DefaultLatitude;
    }

    public double getDefaultLongitude() {
        return DefaultLongitude;
    }

    /**
     * 0 when the key is absent.
     */
    public int getSyncTime() {
        return SyncTime;
    }

    public int getIsAutoSync() {
        return IsAutoSync;
    }

    /**
     * An int, 0 when absent.
     */
    public int getTC_Count() {
        return TC_Count;
    }
}

/*
 * Holds an event's row together with its parsed configuration. Only the raw columns, including the
 * config and path_config JSON text, go through the Parcel. The parsed TBConfig and TBPathConfig
 * are set through their setters and are null until then. FeatureInfo, the config entry with a text
 * flag, is declared here and used by TBConfig.
 */
package com.melmebex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One event (a tb_websites row; field names are the column names). config and path_config hold
 * the event's configuration JSON, parsed into TBConfig and TBPathConfig. parent_id is "0"
 * for a top-level event.
 */
public class TBWebsiteModel implements Parcelable {
    private String website_id;
    private String parent_id;
    private String event_name;
    private String app_name;
    private int is_live;
    private String access_code;
    private String admin_access_code;
    private String popup_text;
    private String google_map_key;
    private String child_pdf_name;
    private String child_text_description;
    private String config;
    private String path_config;
    /**
     * transient keeps Gson and Java serialization from reading or writing these. writeToParcel
     * leaves them out too, so a copy rebuilt from a Parcel has them null.
     */
    private transient TBConfig configuration;
    private transient TBPathConfig pathConfiguration;

    /** A configuration entry whose is_active is text ("1" = on), with an optional value. */
    public static class FeatureInfo {
        /**
         * Text, so null when absent and compared as a string.
         */
        private String is_active;
        private String value;

        public String getIs_active() {
            return is_active;
        }

        public String getValue() {
            return value;
        }
    }

    public TBWebsiteModel() {
    }

    /**
     * Reads in exactly writeToParcel's order: thirteen values, with is_live as the only int,
     * fifth. Changing one side without the other shifts every later value into the wrong field.
     */
    protected TBWebsiteModel(Parcel in) {
        website_id = in.readString();
        parent_id = in.readString();
        event_name = in.readString();
        app_name = in.readString();
        is_live = in.readInt();
        access_code = in.readString();
        admin_access_code = in.readString();
        popup_text = in.readString();
        google_map_key = in.readString();
        child_pdf_name = in.readString();
        child_text_description = in.readString();
        config = in.readString();
        path_config = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor's read order.
        dest.writeString(website_id);
        dest.writeString(parent_id);
        dest.writeString(event_name);
        dest.writeString(app_name);
        dest.writeInt(is_live);
        dest.writeString(access_code);
        dest.writeString(admin_access_code);
        dest.writeString(popup_text);
        dest.writeString(google_map_key);
        dest.writeString(child_pdf_name);
        dest.writeString(child_text_description);
        dest.writeString(config);
        dest.writeString(path_config);
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcel finds the creator through this public static CREATOR field. It rebuilds each instance
     * with the Parcel constructor.
     */
    public static final Creator<TBWebsiteModel> CREATOR = new Creator<TBWebsiteModel>() {
        @Override
        public TBWebsiteModel createFromParcel(Parcel in) {
            return new TBWebsiteModel(in);
        }

        @Override
        public TBWebsiteModel[] newArray(int size) {
            return new TBWebsiteModel[size];
        }
    };

    public String getWebsite_id() {
        return website_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    /**
     * Getter names mix camelCase and underscores, but each returns its own field.
     */
    public String getAppName() {
        return app_name;
    }

    public int getIs_live() {
        return is_live;
    }

    public String getAccess_code() {
        return access_code;
    }

    public String getAdmin_access_code() {
        return admin_access_code;
    }

    public String getPopupText() {
        return popup_text;
    }

    public String getGoogle_map_key() {
        return google_map_key;
    }

    public String getChild_pdf_name() {
        return child_pdf_name;
    }

    public String getChild_text_description() {
        return child_text_description;
    }

    /**
     * The raw JSON text; its parsed form is available only once setConfiguration has been called.
     */
    public String getConfig() {
        return config;
    }

    public String getPath_config() {
        return path_config;
    }

    public TBConfig getConfiguration() {
        return configuration;
    }

    /**
     * Does not touch the raw config string, so the two can disagree if only one of them is
     * replaced.
     */
    public void setConfiguration(TBConfig configuration) {
        this.configuration = configuration;
    }

    public TBPathConfig getPathConfiguration() {
        return pathConfiguration;
    }

    /**
     * Same for path_config: setting the parsed form leaves the raw string unchanged.
     */
    public void setPathConfiguration(TBPathConfig pathConfiguration) {
        this.pathConfiguration = pathConfiguration;
    }
}

package com.melmebex.social;

/**
 * One social network of the event's social bar: its name, link and icon. Custom networks are named
 * by custom2_name / custom3_name, which every entry carries so a click can tell them apart.
 */
public class SocialModel {
    private String socialName;
    private String socialURL;
    private String custom2_name;
    private String custom3_name;
    private int social_background;

    public SocialModel() {
    }

    SocialModel(String socialName, String socialURL, String custom2_name, String custom3_name, int social_background) {
        this.socialName = socialName;
        this.socialURL = socialURL;
        this.custom2_name = custom2_name;
        this.custom3_name = custom3_name;
        this.social_background = social_background;
    }

    public String getSocialName() {
        return socialName;
    }

    public String getSocialURL() {
        return socialURL;
    }

    public String getCustom2_name() {
        return custom2_name;
    }

    public String getCustom3_name() {
        return custom3_name;
    }

    /** The network's icon (a drawable id). */
    public int getSocial_background() {
        return social_background;
    }
}

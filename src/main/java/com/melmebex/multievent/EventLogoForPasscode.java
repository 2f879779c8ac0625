/*
 * Holds one string per Android logo size for an event reached by a passcode; each setter stores
 * its value unchanged, and the matching getter hands it back, or null until it is set.
 */
package com.melmebex.multievent;

/** The logo files of an event opened by a passcode, one per device size (the event_logo object). */
public class EventLogoForPasscode {

    /**
     * Each field holds the value for the size written in its name; the five are independent, and
     * any of them can stay null while others are set.
     */
    private String devicetype_android_1600x180;
    private String devicetype_android_2560x180;
    private String devicetype_android_800x200;
    private String devicetype_android_1080x270;
    private String devicetype_android_1440x357;

    /**
     * No getter falls back to another size: a missing size reads as null even if another size is
     * set.
     */
    public String getDevicetype_android_1600x180() {
        return devicetype_android_1600x180;
    }

    public void setDevicetype_android_1600x180(String devicetype_android_1600x180) {
        this.devicetype_android_1600x180 = devicetype_android_1600x180;
    }

    public String getDevicetype_android_2560x180() {
        return devicetype_android_2560x180;
    }

    public void setDevicetype_android_2560x180(String devicetype_android_2560x180) {
        this.devicetype_android_2560x180 = devicetype_android_2560x180;
    }

    public String getDevicetype_android_800x200() {
        return devicetype_android_800x200;
    }

    public void setDevicetype_android_800x200(String devicetype_android_800x200) {
        this.devicetype_android_800x200 = devicetype_android_800x200;
    }

    public void setDevicetype_android_1080x270(String devicetype_android_1080x270) {
        this.devicetype_android_1080x270 = devicetype_android_1080x270;
    }

    public String getDevicetype_android_1440x357() {
        return devicetype_android_1440x357;
    }

    public void setDevicetype_android_1440x357(String devicetype_android_1440x357) {
        this.devicetype_android_1440x357 = devicetype_android_1440x357;
    }
}

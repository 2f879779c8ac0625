/*
 * Holds an event's server paths as plain strings, each returned exactly as read. There are no
 * setters, and a key missing from the JSON leaves its field null. No method here joins base_url or
 * base_path to the other paths.
 */
package com.melmebex;

/** Server paths of an event: Gson target of a tb_websites row's path_config. */
public class TBPathConfig {
    private String base_path;
    private String base_url;
    private String artwork_android;
    private String attendee_photo;
    private String child_event_pdf;
    private String conversation_main_url;
    private String exhibitor_logo_large;
    private String handout_url;
    private String redirect_url;
    private String send_alert_url;
    private String speaker_photos_large;
    private String weather_url;

    /**
     * base_path and base_url are separate values; neither is derived from the other here.
     */
    public String getBase_path() {
        return base_path;
    }

    public String getBase_url() {
        return base_url;
    }

    /**
     * Like every getter here, returns the stored string, or null when the JSON lacked it.
     */
    public String getArtwork_android() {
        return artwork_android;
    }

    public String getAttendee_photo() {
        return attendee_photo;
    }

    public String getChild_event_pdf() {
        return child_event_pdf;
    }

    public String getConversation_main_url() {
        return conversation_main_url;
    }

    public String getExhibitor_logo_large() {
        return exhibitor_logo_large;
    }

    public String getHandout_url() {
        return handout_url;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getSend_alert_url() {
        return send_alert_url;
    }

    public String getSpeaker_photos_large() {
        return speaker_photos_large;
    }

    public String getWeather_url() {
        return weather_url;
    }
}

/*
 * Holds an attendee record and the attendee list's search state, filled and read through setters
 * and getters. Gson writes only the non-transient fields, under their field names, so the
 * snake_case names double as the request keys. The transient ones (user and website ids, flag,
 * sort, filter, search value, my-show mark, parsed privacy setting) live only in the app. Some
 * columns have setters and no getters, so their values are not read back through this class.
 */
package com.melmebex.attendee;

import com.melmebex.myprofile.PrivacySetting;

/**
 * An attendee (a tb_attendees row) or the attendee list's search. The fields sent to the server
 * (Gson, edit_profile) are named as the tb_attendees columns; the search fields are transient.
 */
public class AttendeeModel {

    /**
     * Boxed, so it stays null until set; Gson leaves out a null field, and unboxing a null from
     * getAttendeeId into an int throws NullPointerException.
     */
    private Integer attendee_id;
    private String first_name;
    /**
     * Its first letter picks the list's section header in AttendeeListAdapter; a null or empty
     * name goes under "#".
     */
    private String last_name;
    private String company_name;
    /**
     * Shown with the company on a row's info line in AttendeeListAdapter.
     */
    private String title;
    private String email;
    private String address_1;
    private String address_2;
    private String city;
    private String state;
    private String zip;
    private String country;
    /**
     * Start as empty strings rather than null, so unless a setter passes null, Gson sends all
     * three industries even when none was chosen.
     */
    private String industry1 = "";
    private String industry2 = "";
    private String industry3 = "";
    private String fax;
    private String interests;
    private String website;
    private String phone;
    /**
     * Four separate phone fields, each with its own getter and setter; none falls back to another.
     */
    private String other_phone;
    private String office_phone;
    private String home_phone;
    private String attendee_twitter_handle;
    private String linkedin_url;
    private String photo_name;
    private String attendee_bio;
    private String attendee_type;
    private String device_settings;
    /**
     * Serialized as the raw string; privacySetting below is separate, and neither setter updates
     * the other.
     */
    private String privacy_settings;
    private String is_visible;
    /**
     * Transient although it names a tb_attendees column, so Gson does not send it.
     */
    private transient int is_active;
    /**
     * Gson omits these two while they are null, so they are sent only once set.
     */
    private String email_change;
    private String remove_photo;
    /**
     * This field and all below are transient, so Gson neither writes nor reads them.
     */
    private transient String userId;
    private transient String websiteId;
    private transient int flag;
    /**
     * Starts empty rather than null, so getSort_type returns "" until a sort is set.
     */
    private transient String sort_type = "";
    private transient String filter_type;
    private transient String searchValue;
    /**
     * False by default; AttendeeListAdapter shows its my-show marker from it when myShowEnable is
     * on.
     */
    private transient boolean addedToMyAttendee;
    /**
     * Parsed form of the privacy settings; null until setPrivacySetting is called.
     */
    private transient PrivacySetting privacySetting;

    public Integer getAttendeeId() {
        return attendee_id;
    }

    /**
     * Takes an int, so once set the id cannot go back to null through this class.
     */
    public void setAttendeeId(int attendee_id) {
        this.attendee_id = attendee_id;
    }

    public String getFirstName() {
        return first_name;
    }

    public void setFirstName(String first_name) {
        this.first_name = first_name;
    }

    public String getLastName() {
        return last_name;
    }

    public void setLastName(String last_name) {
        this.last_name = last_name;
    }

    public String getCompanyName() {
        return company_name;
    }

    public void setCompanyName(String company_name) {
        this.company_name = company_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress1() {
        return address_1;
    }

    public void setAddress1(String address_1) {
        this.address_1 = address_1;
    }

    public String getAddress2() {
        return address_2;
    }

    public void setAddress2(String address_2) {
        this.address_2 = address_2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIndustry1() {
        return industry1;
    }

    public void setIndustry1(String industry1) {
        this.industry1 = industry1;
    }

    public String getIndustry2() {
        return industry2;
    }

    public void setIndustry2(String industry2) {
        this.industry2 = industry2;
    }

    public String getIndustry3() {
        return industry3;
    }

    public void setIndustry3(String industry3) {
        this.industry3 = industry3;
    }

    /**
     * fax has no getter; its value goes out only as a serialized field.
     */
    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setInterestes(String interests) {
        this.interests = interests;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOtherPhone() {
        return other_phone;
    }

    public void setOtherPhone(String other_phone) {
        this.other_phone = other_phone;
    }

    public String getOfficePhone() {
        return office_phone;
    }

    public void setOfficePhone(String office_phone) {
        this.office_phone = office_phone;
    }

    public String getHome_phone() {
        return home_phone;
    }

    public void setHome_phone(String home_phone) {
        this.home_phone = home_phone;
    }

    public String getAttendeeTwitterHandle() {
        return attendee_twitter_handle;
    }

    public void setAttendeeTwitterHandle(String attendee_twitter_handle) {
        this.attendee_twitter_handle = attendee_twitter_handle;
    }

    public String getLinkedInURL() {
        return linkedin_url;
    }

    public void setLinkedInURL(String linkedin_url) {
        this.linkedin_url = linkedin_url;
    }

    public String getPhoto_Name() {
        return photo_name;
    }

    public void setPhoto_Name(String photo_name) {
        this.photo_name = photo_name;
    }

    public String getAttendeeBio() {
        return attendee_bio;
    }

    public void setAttendeeBio(String attendee_bio) {
        this.attendee_bio = attendee_bio;
    }

    public void setAttendee_type(String attendee_type) {
        this.attendee_type = attendee_type;
    }

    public void setDevice_settings(String device_settings) {
        this.device_settings = device_settings;
    }

    public void setPrivacy_settings(String privacy_settings) {
        this.privacy_settings = privacy_settings;
    }

    public String getIs_visible() {
        return is_visible;
    }

    public void setIs_visible(String is_visible) {
        this.is_visible = is_visible;
    }

    /**
     * The value is kept, but being transient and without a getter it is never sent by Gson.
     */
    public void setIsActive(int is_active) {
        this.is_active = is_active;
    }

    public void setEmail_change(String email_change) {
        this.email_change = email_change;
    }

    public void setRemovePhoto(String remove_photo) {
        this.remove_photo = remove_photo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSort_type() {
        return sort_type;
    }

    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public boolean isAddedToMyAttendee() {
        return addedToMyAttendee;
    }

    public void setAddedToMyAttendee(boolean addedToMyAttendee) {
        this.addedToMyAttendee = addedToMyAttendee;
    }

    /**
     * Returns the parsed object, not the privacy_settings string, which has no getter.
     */
    public PrivacySetting getPrivacySettingObj() {
        return privacySetting;
    }

    /**
     * Leaves privacy_settings untouched; set that too if the serialized body must carry the
     * change.
     */
    public void setPrivacySetting(PrivacySetting privacySetting) {
        this.privacySetting = privacySetting;
    }

}

/*
 * Holds one int flag per attendee profile field, saying whether that field is shown. It is a plain
 * bean with a getter and setter for each flag and no logic of its own; MyContactsModel carries one
 * per contact.
 */
package com.melmebex.myprofile;

/**
 * Which profile fields an attendee shows (1) or hides (0); read from and written to the
 * privacy_settings JSON, whose keys are the field names.
 */
public class PrivacySetting {

    /**
     * A flag that is never set stays at Java's int default of 0, which by the 1/0 convention reads
     * as hidden. Nothing checks the range, so a value other than 0 or 1 is kept as given.
     */
    private int title;
    private int company_name;
    /**
     * Both address lines are flagged separately from city, state, zip and country.
     */
    private int address_1;
    private int address_2;
    private int city;
    private int state;
    private int zip;
    private int country;
    private int website;
    private int email;
    private int office_phone;
    /**
     * The four phone fields have separate flags, so an attendee can show one number and hide
     * another.
     */
    private int phone;
    private int home_phone;
    private int other_phone;
    private int attendee_twitter_handle;
    private int linkedin_url;
    private int attendee_bio;

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getCompany_name() {
        return company_name;
    }

    public void setCompany_name(int company_name) {
        this.company_name = company_name;
    }

    public int getAddress_1() {
        return address_1;
    }

    public void setAddress_1(int address_1) {
        this.address_1 = address_1;
    }

    public int getAddress_2() {
        return address_2;
    }

    public void setAddress_2(int address_2) {
        this.address_2 = address_2;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getWebsite() {
        return website;
    }

    public void setWebsite(int website) {
        this.website = website;
    }

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getOffice_phone() {
        return office_phone;
    }

    public void setOffice_phone(int office_phone) {
        this.office_phone = office_phone;
    }

    public int getPhone() {
        return phone;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public int getHome_phone() {
        return home_phone;
    }

    public void setHome_phone(int home_phone) {
        this.home_phone = home_phone;
    }

    public int getOther_phone() {
        return other_phone;
    }

    public void setOther_phone(int other_phone) {
        this.other_phone = other_phone;
    }

    public int getAttendee_twitter_handle() {
        return attendee_twitter_handle;
    }

    public void setAttendee_twitter_handle(int attendee_twitter_handle) {
        this.attendee_twitter_handle = attendee_twitter_handle;
    }

    public int getLinkedin_url() {
        return linkedin_url;
    }

    public void setLinkedin_url(int linkedin_url) {
        this.linkedin_url = linkedin_url;
    }

    /**
     * getBio and setBio work on attendee_bio: the accessor names drop the attendee_ prefix, while
     * the field, and so its JSON key, keep it.
     */
    public int getBio() {
        return attendee_bio;
    }

    public void setBio(int attendee_bio) {
        this.attendee_bio = attendee_bio;
    }

}

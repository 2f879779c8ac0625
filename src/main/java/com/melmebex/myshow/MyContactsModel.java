/*
 * Plain bean for one row of My Contacts, filled by the attendee and speaker DAOs and read by
 * MyShowMyContactsListFragment for names, title and info. It doesn't override equals, so lists
 * find a contact by identity.
 */
package com.melmebex.myshow;

import com.melmebex.myprofile.PrivacySetting;

/**
 * A contact of my show: an attendee or a speaker the user added.
 */
public class MyContactsModel {

    /**
     * Kept as a string; for a speaker the contacts list parses it with Integer.parseInt, so it
     * must then hold a decimal integer.
     */
    private String id;
    private String fname;
    private String lname;
    private String info;
    private String title;
    private String photo;
    private PrivacySetting privacySetting;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPrivacySetting(PrivacySetting privacySetting) {
        this.privacySetting = privacySetting;
    }

}

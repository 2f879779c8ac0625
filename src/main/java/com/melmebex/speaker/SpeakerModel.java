/*
 * Holds one speaker's fields with plain getters and setters and no checks or logic of its own.
 * SurveyFragment builds it from the "arg_detail" JSON with Gson, which matches JSON keys to these
 * field names exactly as they are spelled. So a key must read speakerComapnyName or
 * featured_speaker to fill that field, a key with no matching field is skipped, and a missing key
 * leaves its field at the default value.
 */
package com.melmebex.speaker;

public class SpeakerModel {

    /**
     * Stays 0 when never set or absent from the JSON; SurveyFragment reads 0 as no speaker and
     * falls back to the session survey.
     */
    private int speakerId;
    /**
     * Boxed, so unlike speakerId it can hold null and getUserId can return null; unboxing that
     * into an int throws a NullPointerException.
     */
    private Integer userId;
    private String websiteId;
    /**
     * A number kept apart from the text speakerType; nothing in this class keeps the two in step.
     */
    private int speakerTypeId;
    private String speakerComapnyName;
    private String speakerName;
    private String speakerLastName;
    /**
     * False until set; read back through isAddedToMyshow.
     */
    private boolean addedToMyshow;
    private String featured_speaker;
    private String speakerAddress1;
    private String speakerAddress2;
    private String speakerBio;
    private String speakerCity;
    private String speakerCountry;
    private String speakerImageURL;
    private String speakerMail;
    private String speakerPhone;
    private String speakerState;
    private String speakerTitle;
    private String speakerTwitterHandle;
    private String speakerType;
    private String speakerWeb;
    private String speakerZip;

    public int getSpeakerId() {
        return speakerId;
    }

    /**
     * Writes the same field as setSpeakerId, so either setter gives the same result.
     */
    public void setSpeakkerId(int speakerId) {
        this.speakerId = speakerId;
    }

    public void setSpeakerId(int speakerId) {
        this.speakerId = speakerId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    public int getSpeakerTypeId() {
        return speakerTypeId;
    }

    public void setSpeakerTypeId(int speakerTypeId) {
        this.speakerTypeId = speakerTypeId;
    }

    public String getSpeakerComapnyName() {
        return speakerComapnyName;
    }

    public void setSpeakerComapnyName(String speakerComapnyName) {
        this.speakerComapnyName = speakerComapnyName;
    }

    /**
     * SurveyFragment joins this and the last name with one space; a null part prints as the text
     * null, e.g. "Ada" and null give "Ada null".
     */
    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public String getSpeakerLastName() {
        return speakerLastName;
    }

    public void setSpeakerLastName(String speakerLastName) {
        this.speakerLastName = speakerLastName;
    }

    public void setAddedToMyshow(boolean addedToMyshow) {
        this.addedToMyshow = addedToMyshow;
    }

    public void setFeatured_speaker(String featured_speaker) {
        this.featured_speaker = featured_speaker;
    }

    public void setSpeakerAddress1(String speakerAddress1) {
        this.speakerAddress1 = speakerAddress1;
    }

    public void setSpeakerAddress2(String speakerAddress2) {
        this.speakerAddress2 = speakerAddress2;
    }

    public void setSpeakerBio(String speakerBio) {
        this.speakerBio = speakerBio;
    }

    public void setSpeakerCity(String speakerCity) {
        this.speakerCity = speakerCity;
    }

    public void setSpeakerCountry(String speakerCountry) {
        this.speakerCountry = speakerCountry;
    }

    public void setSpeakerImageURL(String speakerImageURL) {
        this.speakerImageURL = speakerImageURL;
    }

    public void setSpeakerMail(String speakerMail) {
        this.speakerMail = speakerMail;
    }

    public void setSpeakerPhone(String speakerPhone) {
        this.speakerPhone = speakerPhone;
    }

    public void setSpeakerState(String speakerState) {
        this.speakerState = speakerState;
    }

    public void setSpeakerTitle(String speakerTitle) {
        this.speakerTitle = speakerTitle;
    }

    public void setSpeakerTwitterHandle(String speakerTwitterHandle) {
        this.speakerTwitterHandle = speakerTwitterHandle;
    }

    /**
     * Stores the text form only; speakerTypeId is left as it was.
     */
    public void setSpeakerType(String speakerType) {
        this.speakerType = speakerType;
    }

    public void setSpeakerWeb(String speakerWeb) {
        this.speakerWeb = speakerWeb;
    }

    public void setSpeakerZip(String speakerZip) {
        this.speakerZip = speakerZip;
    }

    public boolean isAddedToMyshow() {
        return addedToMyshow;
    }

    public String getFeatured_speaker() {
        return featured_speaker;
    }

    public String getSpeakerBio() {
        return speakerBio;
    }

    public String getSpeakerCity() {
        return speakerCity;
    }

    public String getSpeakerCountry() {
        return speakerCountry;
    }

    /**
     * Returned as stored, with no check that it is a well-formed address.
     */
    public String getSpeakerImageURL() {
        return speakerImageURL;
    }

    public String getSpeakerMail() {
        return speakerMail;
    }

    public String getSpeakerPhone() {
        return speakerPhone;
    }

    public String getSpeakerState() {
        return speakerState;
    }

    public String getSpeakerTitle() {
        return speakerTitle;
    }

    public String getSpeakerType() {
        return speakerType;
    }

    public String getSpeakerWeb() {
        return speakerWeb;
    }
}

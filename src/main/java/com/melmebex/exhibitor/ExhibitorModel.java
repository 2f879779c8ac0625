/*
 * A plain field holder used three ways. As a list row, Gson copies it into the detail pane's
 * argument. As a filter, ExhibitorFragment puts the type, search text, user and website into it.
 * As a note carrier, the note text goes in the name field. Gson reads and writes fields directly,
 * so fields that have only setters still travel in the JSON.
 */
package com.melmebex.exhibitor;

public class ExhibitorModel {

    /**
     * Boxed, so it is null until set. String.valueOf turns an unset id into "null".
     */
    private Integer exhibitorId;
    /**
     * The detail pane always replaces this with the application's current user.
     */
    private String userId;
    private String websiteId;
    private String filter2;
    private String filter3;
    private String exhibitorCategory;
    /**
     * Holds the display name for rows, the search text for a filter, and the note text for a note.
     */
    private String exhibitorName;
    /**
     * 1 by default in ExhibitorFragment; the argument can set another type, such as 42.
     */
    private int exhibitorTypeId;
    /**
     * Primitive, so it is false when the JSON lacks it. The list adapter's booth mark reads it.
     */
    private boolean inMyShow;
    private String exhibitorSubName;
    private String exhibitorContactTitle;
    /**
     * URL-decoded before display; shown under the name in rows and first in the details.
     */
    private String exhibitorBooth;
    private String exhibitorFloorPlan;
    private String custom1;
    private String custom2;
    private String featuredExhibitor;
    private String add1;
    private String add2;
    private String city;
    private String state;
    private String country;
    private String zip;
    private String tel;
    private String fax;
    private String exhibitorEmail;
    private String exhibitorUrl;
    private String exhibitorContactName;
    private String exhibitorLongDesc;
    private String exhibitorShortDesc;
    private String exhibitorKeywords;
    private String specialOffers;
    private String customField1;
    private String customField2;
    private String customField3;
    private String customField4;
    private String imageURL;

    /**
     * Returns the boxed value, which may be null.
     */
    public Integer getExhibitorId() {
        return exhibitorId;
    }

    /**
     * Takes a primitive, so the id cannot be cleared back to null through this setter.
     */
    public void setExhibitorId(int exhibitorId) {
        this.exhibitorId = exhibitorId;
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

    public String getFilter2() {
        return filter2;
    }

    public void setFilter2(String filter2) {
        this.filter2 = filter2;
    }

    public String getFilter3() {
        return filter3;
    }

    public void setFilter3(String filter3) {
        this.filter3 = filter3;
    }

    public String getExhibitorCategory() {
        return exhibitorCategory;
    }

    public void setExhibitorCategory(String exhibitorCategory) {
        this.exhibitorCategory = exhibitorCategory;
    }

    public String getExhibitorName() {
        return exhibitorName;
    }

    public void setExhibitorName(String exhibitorName) {
        this.exhibitorName = exhibitorName;
    }

    public int getExhibitorTypeId() {
        return exhibitorTypeId;
    }

    public void setExhibitorTypeId(int exhibitorTypeId) {
        this.exhibitorTypeId = exhibitorTypeId;
    }

    /**
     * Read by the adapter's booth mark; the detail pane asks the DAO instead.
     */
    public boolean isInMyShow() {
        return inMyShow;
    }

    public void setInMyShow(boolean inMyShow) {
        this.inMyShow = inMyShow;
    }

    /**
     * This and the other setter-only fields are read only through Gson's field access, for example
     * in the JSON sent to the detail pane.
     */
    public void setExhibitorSubName(String exhibitorSubName) {
        this.exhibitorSubName = exhibitorSubName;
    }

    public void setExhibitorContactTitle(String exhibitorContactTitle) {
        this.exhibitorContactTitle = exhibitorContactTitle;
    }

    public String getExhibitorBooth() {
        return exhibitorBooth;
    }

    public void setExhibitorBooth(String exhibitorBooth) {
        this.exhibitorBooth = exhibitorBooth;
    }

    public void setExhibitorFloorPlan(String exhibitorFloorPlan) {
        this.exhibitorFloorPlan = exhibitorFloorPlan;
    }

    public void setCustom1(String custom1) {
        this.custom1 = custom1;
    }

    public void setCustom2(String custom2) {
        this.custom2 = custom2;
    }

    public void setFeaturedExhibitor(String featuredExhibitor) {
        this.featuredExhibitor = featuredExhibitor;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getExhibitorEmail() {
        return exhibitorEmail;
    }

    public void setExhibitorEmail(String exhibitorEmail) {
        this.exhibitorEmail = exhibitorEmail;
    }

    public String getExhibitorUrl() {
        return exhibitorUrl;
    }

    public void setExhibitorUrl(String exhibitorUrl) {
        this.exhibitorUrl = exhibitorUrl;
    }

    public String getExhibitorContactName() {
        return exhibitorContactName;
    }

    public void setExhibitorContactName(String exhibitorContactName) {
        this.exhibitorContactName = exhibitorContactName;
    }

    public String getExhibitorLongDesc() {
        return exhibitorLongDesc;
    }

    public void setExhibitorLongDesc(String exhibitorLongDesc) {
        this.exhibitorLongDesc = exhibitorLongDesc;
    }

    public String getExhibitorShortDesc() {
        return exhibitorShortDesc;
    }

    public void setExhibitorShortDesc(String exhibitorShortDesc) {
        this.exhibitorShortDesc = exhibitorShortDesc;
    }

    public void setExhibitorKeywords(String exhibitorKeywords) {
        this.exhibitorKeywords = exhibitorKeywords;
    }

    public void setSpecialOffers(String specialOffers) {
        this.specialOffers = specialOffers;
    }

    public void setCustomField1(String customField1) {
        this.customField1 = customField1;
    }

    public void setCustomField2(String customField2) {
        this.customField2 = customField2;
    }

    public void setCustomField3(String customField3) {
        this.customField3 = customField3;
    }

    public void setCustomField4(String customField4) {
        this.customField4 = customField4;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

}

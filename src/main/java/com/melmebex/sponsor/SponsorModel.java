/*
 * Holds the four text columns of one sponsor row with plain accessors; any of them is null where
 * the database column is null.
 */
package com.melmebex.sponsor;

/** One sponsor of the event (tb_sponsors); level is its sponsorship level (its list section). */
public class SponsorModel {
    private String sponsorName;
    private String level;
    private String description;
    private String url;

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    /**
     * Used both as a row's info and as its section header in SponsorListAdapter.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Becomes the detail pane's web address.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

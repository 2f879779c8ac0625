package com.melmebex.attendee;

/**
 * An attendee filter: an industry's title and its values.
 */
public class FilterModel {

    private String mTitle;
    private String mValues;
    private int mFilterType;

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmValues(String mValues) {
        this.mValues = mValues;
    }

    public void setmFilterType(int mFilterType) {
        this.mFilterType = mFilterType;
    }

}

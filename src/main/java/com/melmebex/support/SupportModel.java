package com.melmebex.support;

/** One support page: its tab title and its HTML. */
public class SupportModel {

    private final String mTitle;
    private final String mContent;

    public SupportModel(String title, String content) {
        mTitle = title;
        mContent = content;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmContent() {
        return mContent;
    }
}

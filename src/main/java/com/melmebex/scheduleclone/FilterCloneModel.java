package com.melmebex.scheduleclone;

import android.widget.ListView;

/**
 * One page of the schedule filter dialog: its filter type (2 tracks, 3 groups, 4 filter3), title
 * and the list that shows its items.
 */
public class FilterCloneModel {

    public int mFilterType;
    public String mTitle;
    private ListView listView;

    public FilterCloneModel(int filterType, String title) {
        mFilterType = filterType;
        mTitle = title;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}

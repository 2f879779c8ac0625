package com.melmebex.crackthecode;

/** Told by the list's scroll listener which rows are on screen. */
public interface ListAdapterUpdater {
    void setFirstItemPosition(int firstVisibleItem);

    void setLastItemPosition(int lastVisibleItem);
}

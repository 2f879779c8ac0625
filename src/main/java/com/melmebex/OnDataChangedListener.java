package com.melmebex;

/** Told when a screen's data changed (for example a Boolean: in my schedule or not). */
public interface OnDataChangedListener {
    void onDataChangedListener(Object data);
}

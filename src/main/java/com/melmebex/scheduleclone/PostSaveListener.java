package com.melmebex.scheduleclone;

/** A form that the host's Save action saves. */
public interface PostSaveListener {
    void save();
}

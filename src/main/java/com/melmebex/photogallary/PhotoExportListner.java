package com.melmebex.photogallary;

/** Phone host of the gallery: switches its buttons when the grid enters or leaves export mode. */
public interface PhotoExportListner {
    void changeToShare(boolean isShareActive);
}

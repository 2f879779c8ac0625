package com.melmebex;

/** A detail pane that says whether it shows its root, so Back can close the pane. */
public interface DetailBaseFragmentInterface {
    boolean isBaseFragmentInDetailHierarchy();
}

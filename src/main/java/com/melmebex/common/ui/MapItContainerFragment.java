package com.melmebex.common.ui;

import com.melmebex.BaseFragment;

/** Detail pane of a map location (floor plan, booth or session room). */
public class MapItContainerFragment extends BaseFragment {
}

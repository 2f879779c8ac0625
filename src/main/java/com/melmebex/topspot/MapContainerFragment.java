package com.melmebex.topspot;

import com.melmebex.BaseFragment;

/** Detail pane of a map of an address. */
public class MapContainerFragment extends BaseFragment {
}

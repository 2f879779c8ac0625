package com.melmebex.topspot;

import com.melmebex.BaseFragment;

/** The city guide (top spots). */
public class TopSpotContainerFragment extends BaseFragment {
}

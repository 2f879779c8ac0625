package com.melmebex.venues;

import com.melmebex.BaseFragment;

/** The venue list. */
public class VenuesFragment extends BaseFragment {
}

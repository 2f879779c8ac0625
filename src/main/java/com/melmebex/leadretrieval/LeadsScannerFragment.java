package com.melmebex.leadretrieval;

import com.melmebex.BaseFragment;

/** The lead scanner screen. */
public class LeadsScannerFragment extends BaseFragment {
}

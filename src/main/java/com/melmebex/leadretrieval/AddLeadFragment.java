package com.melmebex.leadretrieval;

import com.melmebex.BaseFragment;

/** The add-a-lead screen. */
public class AddLeadFragment extends BaseFragment {
}

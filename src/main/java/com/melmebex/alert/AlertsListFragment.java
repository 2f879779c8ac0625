package com.melmebex.alert;

import com.melmebex.BaseFragment;

/** The alerts list. */
public class AlertsListFragment extends BaseFragment {
}

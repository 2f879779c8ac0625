package com.melmebex.showdaily;

import com.melmebex.BaseFragment;

/** The show daily list. */
public class ShowdailyFragment extends BaseFragment {
}

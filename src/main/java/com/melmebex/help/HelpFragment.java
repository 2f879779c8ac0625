package com.melmebex.help;

import com.melmebex.BaseFragment;

/** The help screen. */
public class HelpFragment extends BaseFragment {
}

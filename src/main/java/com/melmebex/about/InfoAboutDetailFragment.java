package com.melmebex.about;

import com.melmebex.BaseFragment;

/** The info / powered-by screen (argument "EXTRA_IS_POWERED_BY"). */
public class InfoAboutDetailFragment extends BaseFragment {
}

package com.melmebex.faqs;

import com.melmebex.BaseFragment;

/** The FAQ list. */
public class FaqsFragment extends BaseFragment {
}

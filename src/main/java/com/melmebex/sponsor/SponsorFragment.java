package com.melmebex.sponsor;

import com.melmebex.BaseFragment;

/** The sponsor list. */
public class SponsorFragment extends BaseFragment {
}

package com.melmebex.exhibitor;

import com.melmebex.BaseFragment;

/** The exhibitor list (argument "EXTRA_EXHIBITOR_TYPE": 42 for the clone list). */
public class ExhibitorFragment extends BaseFragment {
}

package com.melmebex.clone;

import com.melmebex.BaseFragment;

/** The grid list of a clone module (argument "CLONE_NAME", the module's label). */
public class CloneListFragment extends BaseFragment {
}

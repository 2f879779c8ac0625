package com.melmebex.exhibitor;

import com.melmebex.BaseFragment;

/** Detail pane of one exhibitor. */
public class ExhibitorDetailContainer extends BaseFragment {
}

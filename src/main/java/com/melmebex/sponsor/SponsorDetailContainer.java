package com.melmebex.sponsor;

import com.melmebex.common.ui.TextDetailFragment;

/** Detail pane of one sponsor: its name, level, description and web address. */
public class SponsorDetailContainer extends TextDetailFragment {
}

package com.melmebex.venues;

import com.melmebex.common.ui.TextDetailFragment;

/** Detail pane of one venue: its name, address, phone and description. */
public class VenuesDetailContainer extends TextDetailFragment {
}

package com.melmebex.showdaily;

import com.melmebex.common.ui.TextDetailFragment;

/** Detail pane of one show daily article: its headline and text. */
public class ShowdailyDetailContainer extends TextDetailFragment {
}

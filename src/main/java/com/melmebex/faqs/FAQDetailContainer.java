package com.melmebex.faqs;

import com.melmebex.common.ui.TextDetailFragment;

/** Detail pane of one FAQ: the question and its answer. */
public class FAQDetailContainer extends TextDetailFragment {
}

package com.melmebex.faqs;

import com.melmebex.common.ui.TextListFragment;

/** The FAQ list: FaqsDAOImpl's questions; a question opens its answer. */
public class FaqsFragment extends TextListFragment<FAQModel> {

    public FaqsFragment() {
        super(new FAQModel(), FaqsDAOImpl::new, FAQListAdapter::new);
    }
}

/*
 * Supplies TextListAdapter with the row text, the info text and the detail fragment of each
 * FAQModel, while the list and the listener go straight to the superclass.
 */
package com.melmebex.faqs;

import android.content.Context;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.common.ui.TextDetailFragment;
import com.melmebex.common.ui.TextListAdapter;

import java.util.ArrayList;

/** FAQ rows: the question; a tap opens the answer (FAQDetailContainer). */
public class FAQListAdapter extends TextListAdapter<FAQModel> {

    public FAQListAdapter(Context context, ArrayList<FAQModel> faqs, OnFragmentInteractionListener listener) {
        super(context, faqs, listener, true);
    }

    @Override
    protected String name(FAQModel faq) {
        return faq.getQuestion();
    }

    @Override
    protected String info(FAQModel faq) {
        // Every FAQ gives null as its info, whatever its answer holds.
        return null;
    }

    @Override
    protected BaseFragment detail(FAQModel faq) {
        // A fresh FAQDetailContainer is built on each call, with the question and then the answer
        // handed to withText in that order.
        return TextDetailFragment.withText(new FAQDetailContainer(), faq.getQuestion(), faq.getAnswer());
    }
}

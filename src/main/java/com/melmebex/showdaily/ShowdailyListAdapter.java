/*
 * Fits show daily articles into the shared text list. Each row is labelled with the article's
 * question and has no secondary info. A tap builds a ShowdailyDetailContainer through
 * TextDetailFragment.withText, which receives the question as the title and the answer as the
 * body.
 */
package com.melmebex.showdaily;

import android.content.Context;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.common.ui.TextDetailFragment;
import com.melmebex.common.ui.TextListAdapter;

import java.util.ArrayList;

/** Show daily rows: the headline; a tap opens the article (ShowdailyDetailContainer). */
public class ShowdailyListAdapter extends TextListAdapter<ShowdailyModel> {

    public ShowdailyListAdapter(Context context, ArrayList<ShowdailyModel> articles, OnFragmentInteractionListener listener,
            boolean highlightSelection) {
        super(context, articles, listener, highlightSelection);
    }

    @Override
    protected String name(ShowdailyModel article) {
        return article.getQuestion();
    }

    @Override
    protected String info(ShowdailyModel article) {
        return null;
    }

    @Override
    protected BaseFragment detail(ShowdailyModel article) {
        // The detail is built only when that row is tapped, so each tap gets a new fragment.
        return TextDetailFragment.withText(new ShowdailyDetailContainer(), article.getQuestion(), article.getAnswer());
    }
}

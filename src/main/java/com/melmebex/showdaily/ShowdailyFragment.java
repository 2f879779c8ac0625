package com.melmebex.showdaily;

import com.melmebex.common.ui.TextListFragment;

/** The show daily: ShowdailyDAOImpl's articles; a headline opens its article. */
public class ShowdailyFragment extends TextListFragment<ShowdailyModel> {

    public ShowdailyFragment() {
        super(new ShowdailyModel(), ShowdailyDAOImpl::new,
                (context, articles, listener) -> new ShowdailyListAdapter(context, articles, listener, true));
    }
}

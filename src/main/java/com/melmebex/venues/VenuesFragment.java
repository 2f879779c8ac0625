package com.melmebex.venues;

import com.melmebex.common.ui.TextListFragment;

/** The venue list: VenuesDAOImpl's venues; a venue opens its detail. */
public class VenuesFragment extends TextListFragment<VenuesModel> {

    public VenuesFragment() {
        super(new VenuesModel(), VenuesDAOImpl::new,
                (context, venues, listener) -> new VenuesListAdapter(context, venues, listener, true));
    }
}

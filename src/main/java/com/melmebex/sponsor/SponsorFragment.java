package com.melmebex.sponsor;

import com.melmebex.common.ui.TextListFragment;

/** The sponsor list: SponsorDAOImpl's sponsors under their levels; a sponsor opens its detail. */
public class SponsorFragment extends TextListFragment<SponsorModel> {

    public SponsorFragment() {
        super(new SponsorModel(), SponsorDAOImpl::new, SponsorListAdapter::new);
    }
}

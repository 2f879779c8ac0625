/*
 * Maps each SponsorModel onto the rows of the shared TextListAdapter. For each sponsor it supplies
 * the name, the level as row info and, optionally, the level as header. A tap builds a
 * SponsorDetailContainer holding the sponsor's four texts.
 */
package com.melmebex.sponsor;

import android.content.Context;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.common.ui.TextDetailFragment;
import com.melmebex.common.ui.TextListAdapter;

import java.util.ArrayList;

/**
 * Sponsor rows: name and level; with the header, each level's first row shows the level. A tap
 * opens the sponsor (SponsorDetailContainer).
 */
public class SponsorListAdapter extends TextListAdapter<SponsorModel> {
    /**
     * True by default, so levels show as headers until setWithHerader(false) is called.
     */
    private boolean withHeader = true;

    public SponsorListAdapter(Context context, ArrayList<SponsorModel> sponsors, OnFragmentInteractionListener listener) {
        super(context, sponsors, listener, true);
    }

    public void setWithHerader(boolean withHeader) {
        this.withHeader = withHeader;
    }

    /**
     * Returns null for every sponsor once headers are turned off.
     */
    @Override
    protected String header(SponsorModel sponsor) {
        return withHeader ? sponsor.getLevel() : null;
    }

    @Override
    protected String name(SponsorModel sponsor) {
        return sponsor.getSponsorName();
    }

    @Override
    protected String info(SponsorModel sponsor) {
        return sponsor.getLevel();
    }

    /**
     * The texts are passed in the order name, level, description, web address.
     */
    @Override
    protected BaseFragment detail(SponsorModel sponsor) {
        return TextDetailFragment.withText(new SponsorDetailContainer(), sponsor.getSponsorName(), sponsor.getLevel(),
                sponsor.getDescription(), sponsor.getUrl());
    }
}

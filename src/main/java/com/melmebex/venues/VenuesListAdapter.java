/*
 * Supplies the three hooks of the shared text list adapter for venues: the hotel name as a row's
 * title, the address as its second line, and a VenuesDetailContainer built from all four fields
 * for a tapped row.
 */
package com.melmebex.venues;

import android.content.Context;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.common.ui.TextDetailFragment;
import com.melmebex.common.ui.TextListAdapter;

import java.util.ArrayList;

/** Venue rows: name and address; a tap opens the venue (VenuesDetailContainer). */
public class VenuesListAdapter extends TextListAdapter<VenuesModel> {

    public VenuesListAdapter(Context context, ArrayList<VenuesModel> venues, OnFragmentInteractionListener listener,
            boolean highlightSelection) {
        super(context, venues, listener, highlightSelection);
    }

    @Override
    protected String name(VenuesModel venue) {
        return venue.getHotelName();
    }

    @Override
    protected String info(VenuesModel venue) {
        return venue.getAddress();
    }

    @Override
    protected BaseFragment detail(VenuesModel venue) {
        // The four fields go in this order; the phone list test expects the detail text to be the
        // address, phone and description on separate lines.
        return TextDetailFragment.withText(new VenuesDetailContainer(), venue.getHotelName(), venue.getAddress(),
                venue.getPhone(), venue.getDescription());
    }
}

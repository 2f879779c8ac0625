/*
 * A ListView adapter that binds each place to a row showing its name, address and distance, and
 * shows one selected position through the activated state. A tap records that position, rebinds
 * the rows, stores the place in TopSpotDetailFragment.topSpotModel and passes a new
 * TopSpotDetailContainer to the listener. The model must be set before that container builds its
 * child. address() is also used by the detail fragment.
 */
package com.melmebex.topspot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;

import java.util.ArrayList;
import java.util.Locale;

/** Rows of city guide places; a tap opens the place's detail through the listener and marks the row. */
public class TopSpotListAdapter extends BaseAdapter {
    private final ArrayList<DestinationContentModel> places;
    private final LayoutInflater inflater;
    private final OnFragmentInteractionListener listener;
    private boolean myShowEnable = true;
    /**
     * -1 means no row is selected, because no position can equal it.
     */
    private int selected = -1;

    public TopSpotListAdapter(Context context, ArrayList<DestinationContentModel> places, OnFragmentInteractionListener listener) {
        this.places = places;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /** Address and neighbourhood joined by " / ", either one alone as it is. */
    static String address(DestinationContentModel place) {
        // With the address "12 Main St" and an empty neighbourhood, this gives "12 Main St". When
        // both are empty, it returns the neighbourhood value as it stands, which may be null or
        // "".
        if (TextUtils.isEmpty(place.getAddress1()) || TextUtils.isEmpty(place.getNeighbourhood_name2())) {
            return TextUtils.isEmpty(place.getAddress1()) ? place.getNeighbourhood_name2() : place.getAddress1();
        }
        return place.getAddress1() + " / " + place.getNeighbourhood_name2();
    }

    /** Whether the list belongs to the user's My City screens (the search shows it without). */
    public void setMyShowEnable(boolean myShowEnable) {
        this.myShowEnable = myShowEnable;
    }

    public void resetSelection() {
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is recycled, and every text, the activated state and the click listener are
        // set again below, so nothing from its previous position remains.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_top_spot, parent, false);
        DestinationContentModel place = places.get(position);
        ((TextView) view.findViewById(R.id.txt_sight_name)).setText(place.getSight_name());
        ((TextView) view.findViewById(R.id.txt_address)).setText(address(place));
        ((TextView) view.findViewById(R.id.txt_distance)).setText(place.getDistance() > 0
                ? String.format(Locale.US, "%.1f mi", place.getDistance()) : "");
        // Only the row whose position equals selected is activated, so at most one row is marked.
        view.setActivated(position == selected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured, so each listener records its own row.
                // notifyDataSetChanged then rebinds the rows so the old mark clears.
                selected = position;
                notifyDataSetChanged();
                // The model is set before the listener call, so the new container's child finds
                // this place when its view is created.
                TopSpotDetailFragment.topSpotModel = places.get(position);
                listener.onFragmentInteraction(new TopSpotDetailContainer());
            }
        });
        return view;
    }
}

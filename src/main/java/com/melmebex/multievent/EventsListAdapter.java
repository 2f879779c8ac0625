/*
 * Backs a ListView with the child events, one simple_list_item_1 row per event. Every read goes
 * through shown(), which returns the last filter's matches or, when no filter is set, the live
 * list that the fragment refills. The filter builds its matches from a copy, and publishResults
 * swaps them in and refreshes the list.
 */
package com.melmebex.multievent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melmebex.TBWebsiteModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The child events, one row each showing the event's name. The list given stays the adapter's
 * data (the fragment refills it); a filter shows only the events whose name holds its text.
 */
public class EventsListAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final ArrayList<TBWebsiteModel> events;
    /** The filtered events; null while no filter is set. */
    private ArrayList<TBWebsiteModel> shownEvents;

    public EventsListAdapter(Context context, ArrayList<TBWebsiteModel> events) {
        this.context = context;
        this.events = events;
    }

    /**
     * Once a filter has run, later changes to the full list stay hidden until a blank filter
     * resets shownEvents to null.
     */
    private ArrayList<TBWebsiteModel> shown() {
        return shownEvents != null ? shownEvents : events;
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public TBWebsiteModel getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 has a TextView as its root, which is why the row view itself is
            // cast below; recycled rows skip the inflate.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getEvent_name());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A blank constraint leaves values null, so publishResults clears shownEvents and
                // the full list shows again.
                if (constraint == null || constraint.toString().trim().isEmpty()) {
                    return results;
                }
                String text = constraint.toString().trim().toLowerCase(Locale.getDefault());
                ArrayList<TBWebsiteModel> matches = new ArrayList<TBWebsiteModel>();
                // Iterates over a copy, since filtering runs off the UI thread while the fragment
                // may refill events.
                for (TBWebsiteModel event : new ArrayList<TBWebsiteModel>(events)) {
                    // Case-insensitive substring test: "tech" matches "Big Tech Expo", and an
                    // event with a null name never matches.
                    if (event.getEvent_name() != null && event.getEvent_name().toLowerCase(Locale.getDefault()).contains(text)) {
                        matches.add(event);
                    }
                }
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownEvents = (ArrayList<TBWebsiteModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}

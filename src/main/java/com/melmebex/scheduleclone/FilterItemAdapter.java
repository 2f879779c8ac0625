/*
 * Binds a list of FilterItem objects to recycled checkable rows grouped under sticky letter
 * headers. The caller's list holds the check state, so whoever created it reads the choices back
 * from those same FilterItem objects after the taps.
 */
package com.melmebex.scheduleclone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.melmebex.R;

import java.util.ArrayList;

/**
 * The filter values as checkable rows under a header of their first letter. A tap checks or
 * unchecks the row's FilterItem, which keeps the state.
 */
public class FilterItemAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<FilterItem> items;

    public FilterItemAdapter(Context context, ArrayList<FilterItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they stay stable only while the list is not reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.simple_list_filter_schedule_multiple_choice, parent, false));
        final FilterItem item = items.get(position);
        row.setText(item.getName());
        row.setChecked(item.isChecked());
        // The listener is set again on every bind because a recycled row may now show a different
        // item. The handler captures this position's item, toggles it and then mirrors the new
        // state on the row.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                row.setChecked(item.isChecked());
            }
        });
        return row;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose names share a first letter, case aside, share a header id: "apple" and
        // "Avocado" both give "A". An empty name gives "" and hash 0, and the guard in getHeader
        // keeps substring from throwing on it.
        return getHeader(position).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View header = convertView != null ? convertView : inflater.inflate(R.layout.list_header, parent, false);
        ((TextView) header.findViewById(R.id.txt_list_header)).setText(getHeader(position));
        return header;
    }

    private String getHeader(int position) {
        String name = items.get(position).getName();
        return name.isEmpty() ? "" : name.substring(0, 1).toUpperCase();
    }
}

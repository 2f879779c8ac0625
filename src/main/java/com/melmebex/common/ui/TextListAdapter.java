package com.melmebex.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * Rows of a name and a line of information (list_item_name_info). A tap opens the row's detail
 * through the listener and, with highlightSelection, marks the row until resetSelection. A row
 * whose header() differs from the row above shows that header. Base of the FAQ, venue, sponsor
 * and show daily lists.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final ArrayList<T> items;
    private final OnFragmentInteractionListener listener;
    private final boolean highlightSelection;
    private int selectedPosition = -1;

    protected TextListAdapter(Context context, ArrayList<T> items, OnFragmentInteractionListener listener,
            boolean highlightSelection) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.highlightSelection = highlightSelection;
    }

    protected abstract String name(T item);

    protected abstract String info(T item);

    /** The detail pane the row opens. */
    protected abstract BaseFragment detail(T item);

    /** The section header of a row; null for none. */
    protected String header(T item) {
        return null;
    }

    public void resetSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_name_info, parent, false);
        }
        final T item = items.get(position);
        String header = header(item);
        TextView headerView = (TextView) convertView.findViewById(R.id.txt_header);
        headerView.setText(header);
        headerView.setVisibility(header != null && (position == 0 || !header.equals(header(items.get(position - 1))))
                ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(name(item));
        ((TextView) convertView.findViewById(R.id.txt_info)).setText(info(item));
        convertView.findViewById(R.id.txt_in_myshow).setVisibility(View.GONE);
        TBUtils.setActivatedCompat(context, convertView, highlightSelection && position == selectedPosition);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onFragmentInteraction(detail(item));
            }
        });
        return convertView;
    }
}

/*
 * getView binds each row from the list given to the constructor. It decides the letter header by
 * comparing the row's first letter with the previous row's, so a list sorted by name shows one
 * header per letter. A tap stores the position, rebinds every row so only that row is activated,
 * and sends a new ExhibitorDetailContainer, carrying the exhibitor as JSON, to the listener. The
 * two flags are read at bind time only.
 */
package com.melmebex.exhibitor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * Exhibitor rows: name, then booth. A tap opens the exhibitor's detail through the listener and
 * marks the row until resetSelection. With the header, a row whose name starts a new letter shows
 * that letter; with my show enabled, exhibitors in the user's booths are marked.
 */
public class ExhibitorListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ExhibitorModel> exhibitors;
    private final OnFragmentInteractionListener listener;
    /**
     * Both default to true. Their setters do not call notifyDataSetChanged, so change them before
     * rows are bound.
     */
    private boolean myShowEnable = true;
    private boolean withHeader = true;
    /**
     * -1 means no row is marked.
     */
    private int selectedPosition = -1;

    public ExhibitorListAdapter(Context context, ArrayList<ExhibitorModel> exhibitors, OnFragmentInteractionListener listener) {
        this.context = context;
        this.exhibitors = exhibitors;
        this.listener = listener;
    }

    public void setMyShowEnable(boolean myShowEnable) {
        this.myShowEnable = myShowEnable;
    }

    public void setWithHerader(boolean withHeader) {
        this.withHeader = withHeader;
    }

    public void resetSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return exhibitors.size();
    }

    @Override
    public Object getItem(int position) {
        return exhibitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are stable only while the list is unchanged.
        return position;
    }

    /**
     * Takes the first character of the decoded name, upper-cased; a null or empty name gives "#".
     * Example: "apple" gives "A".
     */
    private static String letter(ExhibitorModel exhibitor) {
        String name = Uri.decode(exhibitor.getExhibitorName());
        return TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_name_info, parent, false);
        }
        final ExhibitorModel exhibitor = exhibitors.get(position);
        TextView header = (TextView) convertView.findViewById(R.id.txt_header);
        // Example: names Apple, avocado and Banana give letters A, A and B, so headers show on
        // rows 0 and 2.
        boolean newLetter = position == 0 || !letter(exhibitor).equals(letter(exhibitors.get(position - 1)));
        header.setVisibility(withHeader && newLetter ? View.VISIBLE : View.GONE);
        header.setText(letter(exhibitor));
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(Uri.decode(exhibitor.getExhibitorName()));
        ((TextView) convertView.findViewById(R.id.txt_info)).setText(TextUtils.isEmpty(exhibitor.getExhibitorBooth())
                ? "" : Uri.decode(exhibitor.getExhibitorBooth()));
        // Uses the model's inMyShow flag as loaded; the DAO is not queried here.
        convertView.findViewById(R.id.txt_in_myshow).setVisibility(
                myShowEnable && exhibitor.isInMyShow() ? View.VISIBLE : View.GONE);
        // Recomputed on every bind because recycled views keep the previous row's activated state.
        TBUtils.setActivatedCompat(context, convertView, position == selectedPosition);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured from this bind, so the tap marks the row it was bound
                // to.
                selectedPosition = position;
                notifyDataSetChanged();
                ExhibitorDetailContainer detail = new ExhibitorDetailContainer();
                Bundle args = new Bundle();
                // The whole model is serialized; ExhibitorDetailContainer decodes it with Gson
                // under the same key.
                args.putString(ExhibitorDetailContainer.ARG_DETAIL, new Gson().toJson(exhibitor));
                detail.setArguments(args);
                listener.onFragmentInteraction(detail);
            }
        });
        return convertView;
    }
}

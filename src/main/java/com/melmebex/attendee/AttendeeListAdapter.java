/*
 * Fills list_item_name_info rows from an attendee list and turns a tap into an
 * AttendeeDetailContainer handed to the listener. getView reads the row above to decide on the
 * letter header and reads selectedPosition. The click handler writes selectedPosition before
 * calling notifyDataSetChanged, so the list redraws with only the tapped row activated. The two
 * setters change how rows look on the next redraw and do not start one.
 */
package com.melmebex.attendee;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * Attendee rows: name, then title and company. A tap opens the attendee's detail through the
 * listener; with highlightSelection the tapped row stays marked until resetSelection. With the
 * header, a row whose last name starts a new letter shows that letter; with my show enabled,
 * attendees in the user's contacts are marked.
 */
public class AttendeeListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so changes the caller makes to this list show after notifyDataSetChanged;
     * the letter headers assume it is ordered by last name.
     */
    private final ArrayList<AttendeeModel> attendees;
    private final OnFragmentInteractionListener listener;
    private final boolean highlightSelection;
    private boolean myShowEnable = true;
    private boolean withHeader = true;
    /**
     * -1 means no selection, since no row position can match it.
     */
    private int selectedPosition = -1;

    public AttendeeListAdapter(Context context, ArrayList<AttendeeModel> attendees,
            OnFragmentInteractionListener listener, boolean highlightSelection) {
        this.context = context;
        this.attendees = attendees;
        this.listener = listener;
        this.highlightSelection = highlightSelection;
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
        return attendees.size();
    }

    @Override
    public Object getItem(int position) {
        return attendees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes the first character of the last name, upper-cased, or "#" for a null or empty name;
     * "smith" gives "S".
     */
    private static String letter(AttendeeModel attendee) {
        String name = attendee.getLastName();
        return TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the last row's state, so every view below is set again on each
        // call, header and marker included.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_name_info, parent, false);
        }
        final AttendeeModel attendee = attendees.get(position);
        TextView header = (TextView) convertView.findViewById(R.id.txt_header);
        // For last names Adams, Allen, Baker the header shows at positions 0 ("A") and 2 ("B"); an
        // unsorted list repeats letters.
        boolean newLetter = position == 0 || !letter(attendee).equals(letter(attendees.get(position - 1)));
        header.setVisibility(withHeader && newLetter ? View.VISIBLE : View.GONE);
        header.setText(letter(attendee));
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(TBUtils.join(" ", attendee.getFirstName(), attendee.getLastName()));
        ((TextView) convertView.findViewById(R.id.txt_info)).setText(TBUtils.join(", ", attendee.getTitle(), attendee.getCompanyName()));
        convertView.findViewById(R.id.txt_in_myshow).setVisibility(
                myShowEnable && attendee.isAddedToMyAttendee() ? View.VISIBLE : View.GONE);
        TBUtils.setActivatedCompat(context, convertView, highlightSelection && position == selectedPosition);
        // A new listener on each bind keeps the captured position and attendee those of the row
        // now shown, not of a recycled one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the redraw so the tapped row turns activated as the detail opens.
                selectedPosition = position;
                notifyDataSetChanged();
                AttendeeDetailContainer detail = new AttendeeDetailContainer();
                Bundle args = new Bundle();
                args.putString(AttendeeDetailContainer.ATTENDEE_ID, String.valueOf(attendee.getAttendeeId()));
                detail.setArguments(args);
                listener.onFragmentInteraction(detail);
            }
        });
        return convertView;
    }
}

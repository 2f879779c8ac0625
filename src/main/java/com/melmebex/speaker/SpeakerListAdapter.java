/*
 * Binds speakers to recycled rows and handles two kinds of click. A check box click writes the My
 * Schedule change through a new SpeakerDAOImpl and updates the model's flag. A row click marks
 * that speaker selected, redraws the list and, when a listener is set, hands it a detail fragment.
 * Each row works out its own section header and compares it with the previous row's, so a section
 * shows once only when the list is ordered by those headers. The display-mode setters do not
 * redraw; a change takes effect when rows are next bound.
 */
package com.melmebex.speaker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * Rows of speakers: name, then title and company (or the role in the session for a schedule
 * detail), a section header (featured, else the last name's initial) and the My Schedule check box.
 * A tap hands the listener a fragment whose arguments carry the speaker as JSON in "arg_detail":
 * a SpeakerDetailContainer, or for a survey list a plain fragment.
 */
public class SpeakerListAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final ArrayList<SpeakerModel> speakers;
    private final OnFragmentInteractionListener listener;
    private final boolean isSurvey;
    /**
     * Check boxes and section headers are on by default; forScheduleDetail starts off.
     */
    private boolean myShowEnable = true;
    private boolean withHeader = true;
    private boolean forScheduleDetail;
    /**
     * -1 means no row is highlighted. getView compares it with each speaker's id.
     */
    private int selectedSpeakerId = -1;

    public SpeakerListAdapter(Context context, ArrayList<SpeakerModel> speakers,
                              OnFragmentInteractionListener listener, boolean isSurvey) {
        this.context = context;
        this.speakers = speakers;
        this.listener = listener;
        this.isSurvey = isSurvey;
    }

    public void setMyShowEnable(boolean myShowEnable) {
        this.myShowEnable = myShowEnable;
    }

    public void setWithHerader(boolean withHeader) {
        this.withHeader = withHeader;
    }

    public void setForScheduleDetail(boolean forScheduleDetail) {
        this.forScheduleDetail = forScheduleDetail;
    }

    public void resetSelection() {
        selectedSpeakerId = -1;
        // The redraw is needed to clear the highlight from rows already on screen.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return speakers.size();
    }

    @Override
    public Object getItem(int position) {
        return speakers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the speaker's id, not the row position.
        return speakers.get(position).getSpeakerId();
    }

    private String header(int position) {
        SpeakerModel speaker = speakers.get(position);
        // A featured flag of "1" puts the speaker under the featured header, whatever the last
        // name.
        if ("1".equals(speaker.getFeatured_speaker())) {
            return context.getString(R.string.featured_speakers);
        }
        String lastName = speaker.getSpeakerLastName();
        // For example, a last name of "smith" gives the header "S". A null or empty last name
        // gives an empty header.
        return TextUtils.isEmpty(lastName) ? "" : lastName.substring(0, 1).toUpperCase();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view, including its visibility and checked state, is set on
        // each bind; anything skipped would keep the previous speaker's state.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.speaker_list_item, parent, false);
        SpeakerModel speaker = speakers.get(position);
        TextView header = (TextView) row.findViewById(R.id.txt_list_header);
        header.setText(header(position));
        // The header shows on the first row and wherever it differs from the row above. For
        // example, the headers A, A, B are shown at positions 0 and 2 only.
        header.setVisibility(withHeader && (position == 0 || !header(position).equals(header(position - 1)))
                ? View.VISIBLE : View.GONE);
        ((TextView) row.findViewById(R.id.txt_speaker_name)).setText(
                speaker.getSpeakerName() + " " + speaker.getSpeakerLastName());
        ((TextView) row.findViewById(R.id.txt_speaker_info)).setText(forScheduleDetail ? speaker.getSpeakerType()
                : TBUtils.join(", ", speaker.getSpeakerTitle(), speaker.getSpeakerComapnyName()));
        String hasMySpeakers = TBConfiguration.getInstence(context).getAppConfig().getHasMySpeakers();
        CheckBox myShow = (CheckBox) row.findViewById(R.id.check_add_toschedule);
        // The check box shows only when this adapter allows it and the configuration's
        // HasMySpeakers is neither empty nor "0".
        myShow.setVisibility(myShowEnable && !TextUtils.isEmpty(hasMySpeakers) && !"0".equals(hasMySpeakers)
                ? View.VISIBLE : View.GONE);
        myShow.setChecked(speaker.isAddedToMyshow());
        // The check box and the row both carry the position as their tag, which is how onClick
        // finds the speaker.
        myShow.setTag(position);
        myShow.setOnClickListener(this);
        View item = row.findViewById(R.id.list_item);
        item.setTag(position);
        item.setOnClickListener(this);
        // The highlight is decided by speaker id, so it follows the speaker rather than a recycled
        // row.
        TBUtils.setActivatedCompat(context, item, speaker.getSpeakerId() == selectedSpeakerId);
        return row;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer position set in getView.
        SpeakerModel speaker = speakers.get((Integer) v.getTag());
        if (v instanceof CheckBox) {
            // The current application user id is stamped first, so the DAO writes for that user.
            speaker.setUserId(((TBApplication) context.getApplicationContext()).getUserIdNumber());
            SpeakerDAOImpl dao = new SpeakerDAOImpl(context);
            // By the time onClick runs, the check box has already toggled, so isChecked is the
            // state the user just chose.
            if (((CheckBox) v).isChecked()) {
                dao.addSpeakerToMySchedule(speaker);
            } else {
                dao.removeSpeakerToMyContacts(speaker);
            }
            // The model's flag is updated so a recycled row redraws with the new state.
            speaker.setAddedToMyshow(((CheckBox) v).isChecked());
            return;
        }
        selectedSpeakerId = speaker.getSpeakerId();
        notifyDataSetChanged();
        if (listener != null) {
            // A survey list receives a plain BaseFragment; any other list receives a
            // SpeakerDetailContainer. Both carry the same "arg_detail" argument.
            BaseFragment fragment = isSurvey ? new BaseFragment() : new SpeakerDetailContainer();
            Bundle args = new Bundle();
            args.putString("arg_detail", new Gson().toJson(speaker));
            fragment.setArguments(args);
            listener.onFragmentInteraction(fragment);
        }
    }
}

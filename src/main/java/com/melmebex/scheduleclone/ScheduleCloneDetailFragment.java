package com.melmebex.scheduleclone;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.OnDataChangedListener;
import com.melmebex.R;
import com.melmebex.utility.TBDateUtils;

import java.util.ArrayList;

/**
 * A clone schedule item's detail: its list row (with the my-schedule check box), date, place and
 * description. The item comes from "arg_detail" (JSON) and is the list's own row when that is
 * scheduleModel. addToSchedule and the right-hand button toggle my schedule as the row does; each
 * change reaches the host's OnDataChangedListener as a Boolean (in my schedule or not).
 */
public class ScheduleCloneDetailFragment extends BaseFragment {

    /** The item that a list row opened last. */
    public static ScheduleCloneModel scheduleModel;

    private ScheduleCloneModel model;
    private Button addButton;
    private CheckBox myScheduleCheck;

    /** The detail pane's button that adds to or removes from my schedule (tablets only). */
    public void setAddToSchedule(Button button) {
        addButton = button;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_clone_detail, container, false);
        String json = getArguments().getString("arg_detail");
        model = json == null ? scheduleModel : new Gson().fromJson(json, ScheduleCloneModel.class);
        if (model.equals(scheduleModel)) {
            model = scheduleModel;
        }
        ArrayList<ScheduleCloneModel> rows = new ArrayList<ScheduleCloneModel>();
        rows.add(model);
        ViewGroup rowContainer = (ViewGroup) view.findViewById(R.id.detail_row);
        View row = new ScheduleCloneListAdapter(getActivity(), rows, null).getView(0, null, rowContainer);
        rowContainer.addView(row);
        myScheduleCheck = (CheckBox) row.findViewById(R.id.check_add_toschedule);
        myScheduleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // after the row's own click handling has run
                buttonView.post(new Runnable() {
                    @Override
                    public void run() {
                        showState(isChecked);
                    }
                });
            }
        });
        if (addButton != null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToSchedule();
                }
            });
        }
        StringBuilder info = new StringBuilder(String.valueOf(TBDateUtils.formateDate(String.valueOf(model.getEventDate()))));
        for (String place : new String[]{model.getLocation(), model.getRoom()}) {
            if (!TextUtils.isEmpty(place)) {
                info.append('\n').append(Uri.decode(place));
            }
        }
        ((TextView) view.findViewById(R.id.txt_detail_info)).setText(info);
        if (!TextUtils.isEmpty(model.getLongDesc())) {
            ((TextView) view.findViewById(R.id.txt_detail_description)).setText(Html.fromHtml(Uri.decode(model.getLongDesc())));
        }
        setAddButton();
        return view;
    }

    /** Shows whether the item is in my schedule, on the row and on the button. */
    public void setAddButton() {
        myScheduleCheck.setChecked(model.isAddedToMyshow());
        showState(model.isAddedToMyshow());
    }

    /** Adds the item to my schedule or removes it, as a tap on its row's check box does. */
    public void addToSchedule() {
        myScheduleCheck.performClick();
    }

    private void showState(boolean inSchedule) {
        if (addButton != null) {
            addButton.setText(inSchedule ? R.string.btn_removeFromschedule : R.string.btn_addToschedule);
        }
        if (getActivity() instanceof OnDataChangedListener) {
            ((OnDataChangedListener) getActivity()).onDataChangedListener(inSchedule);
        }
    }
}

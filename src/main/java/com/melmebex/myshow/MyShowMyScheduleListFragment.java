/*
 * Lists the user's schedule for the current website: sessions from getMyScheduleData followed by
 * personal meetings, each labelled by name with date, time range and location. A tap sends the
 * whole item as JSON to the session detail or to the meeting form, and sessions also offer a
 * survey. The add button opens the same form with no meeting.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.melmebex.R;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * My schedule: the sessions (types 1 and 2) in my schedule, then my personal meetings. A session
 * opens its detail, a meeting its form; the button above adds a meeting.
 */
public class MyShowMyScheduleListFragment extends MyShowRowsFragment<ScheduleModel> implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView is read right after this call, so the call must come first and set it.
        super.onCreateView(inflater, container, savedInstanceState);
        Button add = (Button) mRootView.findViewById(R.id.btn_add);
        add.setText(R.string.add_personal_meeting);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(this);
        return mRootView;
    }

    @Override
    protected ArrayList<ScheduleModel> load() {
        ScheduleModel filter = new ScheduleModel();
        filter.setWebsiteId(app().getmWebsiteId());
        ScheduleDAOImpl dao = new ScheduleDAOImpl(getActivity());
        ArrayList<ScheduleModel> schedule = dao.getMyScheduleData(filter);
        schedule.addAll(dao.getPersonalEventInMySchedule(filter));
        return schedule;
    }

    @Override
    protected String[] row(ScheduleModel schedule) {
        return new String[]{schedule.getName(),
                TBUtils.join(", ", schedule.getEventDate(), schedule.getStartTime() + " - " + schedule.getEndTime(), schedule.getLocation())};
    }

    @Override
    protected void open(ScheduleModel schedule) {
        // Both branches pass the full item under "arg_detail"; the meeting form reads the name,
        // place, notes, date and times from it.
        Bundle args = args("arg_detail", new Gson().toJson(schedule));
        if (schedule.isPersonalSchedule()) {
            args.putString(Intent.EXTRA_TITLE, getString(R.string.personal_meeting));
            mListener.navigateFragmentTo(MyShowModule.MYSHOW_MYSCHEDULE_PERSONAL_EVENT, args);
        } else {
            args.putInt("EXTRA_SCHEDULE_TYPE", schedule.getEventType());
            mListener.navigateFragmentTo(MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_DETAIL, args);
        }
    }

    @Override
    protected Bundle survey(ScheduleModel schedule) {
        // Personal meetings return null, meaning no survey; sessions pass their event id and
        // survey URL.
        return schedule.isPersonalSchedule() ? null : survey(schedule.getEventId(), schedule.getSurvey_url());
    }

    @Override
    public void onClick(View v) {
        // Without "arg_detail" the form starts blank and saves a new meeting with both ids "0".
        mListener.navigateFragmentTo(MyShowModule.MYSHOW_MYSCHEDULE_PERSONAL_EVENT,
                args(Intent.EXTRA_TITLE, getString(R.string.personal_meeting)));
    }
}

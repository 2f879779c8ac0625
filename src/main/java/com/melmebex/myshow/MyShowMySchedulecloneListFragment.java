package com.melmebex.myshow;

import android.os.Bundle;

import com.google.gson.Gson;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * My schedule of a clone schedule (argument "schedule_event_type": "3", "4" or "5"): its events in
 * my schedule; each opens its detail.
 */
public class MyShowMySchedulecloneListFragment extends MyShowRowsFragment<ScheduleCloneModel> {

    protected ScheduleCloneModel filter() {
        ScheduleCloneModel filter = new ScheduleCloneModel();
        filter.setWebsiteId(app().getmWebsiteId());
        return filter;
    }

    @Override
    protected ArrayList<ScheduleCloneModel> load() {
        return new ScheduleCloneDAOImpl(getActivity()).getMyScheduleCloneData(filter(), getArguments().getString("schedule_event_type"));
    }

    @Override
    protected String[] row(ScheduleCloneModel event) {
        return new String[]{event.getName(), TBUtils.join(", ", event.getEventDate(), event.getStartTime(), event.getLocation())};
    }

    @Override
    protected void open(ScheduleCloneModel event) {
        // the list's DAOs flag type 3 alone, but every event here is in my schedule
        event.setAddedToMyshow(true);
        Bundle args = args("arg_detail", new Gson().toJson(event));
        args.putInt("EXTRA_SCHEDULE_TYPE", event.getEventType());
        mListener.navigateFragmentTo(MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE_DETAIL, args);
    }

    @Override
    protected Bundle survey(ScheduleCloneModel event) {
        return survey(event.getEventId(), event.getSurveyUrl());
    }
}

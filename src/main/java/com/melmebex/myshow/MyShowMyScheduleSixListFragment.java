package com.melmebex.myshow;

import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.scheduleclone.ScheduleSixDAOImpl;

import java.util.ArrayList;

/** My schedule of schedule six ("schedule_event_type" "6"): its events in my schedule, month by month. */
public class MyShowMyScheduleSixListFragment extends MyShowMySchedulecloneListFragment {

    @Override
    protected ArrayList<ScheduleCloneModel> load() {
        return new ScheduleSixDAOImpl(getActivity()).getMyScheduleSixData(filter(), "6");
    }
}

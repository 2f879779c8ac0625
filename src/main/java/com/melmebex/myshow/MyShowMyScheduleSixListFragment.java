/*
 * Lists my schedule's type-six events like its parent, reusing its website filter, tap handling
 * and survey lookup, but loads them through the schedule-six DAO and puts each event's month first
 * in the detail line.
 */
package com.melmebex.myshow;

import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.scheduleclone.ScheduleSixDAOImpl;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/** My schedule of schedule six ("schedule_event_type" "6"): its events in my schedule with their month. */
public class MyShowMyScheduleSixListFragment extends MyShowMySchedulecloneListFragment {

    @Override
    protected ArrayList<ScheduleCloneModel> load() {
        // The type is passed as "6" here rather than read from the "schedule_event_type" argument.
        return new ScheduleSixDAOImpl(getActivity()).getMyScheduleSixData(filter(), "6");
    }

    @Override
    protected String[] row(ScheduleCloneModel event) {
        // Empty values are handled by TBUtils.join; the month leads, e.g. "June, date, time,
        // location".
        return new String[]{event.getName(), TBUtils.join(", ", event.getMonth(), event.getEventDate(), event.getStartTime(), event.getLocation())};
    }
}

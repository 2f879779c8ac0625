/*
 * Lists the check-ins stored by ScheduleDAOImpl, labels each by session name with its check-in and
 * check-out times joined by " - ", and on a tap picks the detail screen by event type.
 */
package com.melmebex.myshow;

import android.os.Bundle;

import com.google.gson.Gson;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.scheduleclone.ScheduleSixDAOImpl;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * My check-ins: the sessions I checked in to (latest first) with the check-in and check-out times;
 * each opens its session's detail (a clone schedule's for types 3 to 6).
 */
public class MyShowMyCheckinsListFragment extends MyShowRowsFragment<ScheduleModel> {

    @Override
    protected ArrayList<ScheduleModel> load() {
        return new ScheduleDAOImpl(getActivity()).getSchedulesInMyCheckins();
    }

    @Override
    protected String[] row(ScheduleModel session) {
        return new String[]{session.getName(), TBUtils.join(" - ", session.getCheckinTime(), session.getCheckoutTime())};
    }

    @Override
    protected void open(ScheduleModel session) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_SCHEDULE_TYPE", session.getEventType());
        // Types 3 and up are clone schedules: their details are read again through
        // ScheduleSixDAOImpl by event id, while types 1 and 2 pass the listed session itself; e.g.
        // type 4 opens the clone detail, and type 1 opens the plain one.
        if (session.getEventType() > 2) {
            args.putString("arg_detail", new Gson().toJson(new ScheduleSixDAOImpl(getActivity())
                    .getScheduleDetailsForNotification(session.getEventId().toString())));
            mListener.navigateFragmentTo(MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE_DETAIL, args);
        } else {
            args.putString("arg_detail", new Gson().toJson(session));
            mListener.navigateFragmentTo(MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_DETAIL, args);
        }
    }
}

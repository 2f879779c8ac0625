package com.melmebex.scheduleclone;

import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.TBDateUtils;

/**
 * A clone schedule (argument "EXTRA_SCHEDULE_TYPE": 3 to 6), one tab per day, from
 * ScheduleCloneDAOImpl; otherwise as ScheduleSixFragment, whose saved state it shares.
 */
public class ScheduleCloneFragment extends ScheduleSixFragment {

    @Override
    protected BaseDAOImpl<ScheduleCloneModel> getDAO() {
        return new ScheduleCloneDAOImpl(getActivity());
    }

    @Override
    protected String pageOf(ScheduleCloneModel item) {
        return TBDateUtils.formateDate(String.valueOf(item.getEventDate()));
    }

    @Override
    protected ScheduleSixFragment newList() {
        return new ScheduleCloneFragment();
    }
}

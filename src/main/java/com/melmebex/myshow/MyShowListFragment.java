/*
 * Builds the top-level My Show menu from the app configuration. load keeps, in a fixed order, the
 * entries whose config value exists and is active; row shows that value as the label; open sends
 * the host the entry's module with the label as title and, for clone schedules, the event type.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.os.Bundle;

import com.melmebex.TBConfig;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;

/**
 * The My Show list: the My Show entries whose configuration entry is active, titled by its value;
 * each opens its screen by its MyShowModule (the clone schedules with their "schedule_event_type").
 */
public class MyShowListFragment extends MyShowRowsFragment<Object[]> {

    @Override
    protected ArrayList<Object[]> load() {
        TBConfig config = TBConfiguration.getInstence(getActivity()).getAppConfig();
        // Each entry is {config value, module to open, schedule event type or null}; array order
        // is the menu order, and only the four clone rows carry a type.
        Object[][] entries = {
                {config.getMySchedule(), MyShowModule.MYSHOW_MYSCHEDULE, null},
                {config.getMyScheduleClone(), MyShowModule.MYSHOW_MYSCHEDULECLONE, "3"},
                {config.getMyScheduleSubClone(), MyShowModule.MYSHOW_MYSCHEDULESUBCLONE, "4"},
                {config.getMyScheduleFive(), MyShowModule.MYSHOW_MYSCHEDULEFIVE, "5"},
                {config.getMyScheduleSix(), MyShowModule.MYSHOW_MYSCHEDULESIX, "6"},
                {config.getMyContacts(), MyShowModule.MYSHOW_MYCONTACTS, null},
                {config.getMyBooths(), MyShowModule.MYSHOW_MYBOOTHS, null},
                {config.getMyNotes(), MyShowModule.MYSHOW_MYNOTES, null},
                {config.getMyCity(), MyShowModule.MYSHOW_MYCITY, null},
                {config.getMyCheckIns(), MyShowModule.MYSHOW_MYCHECKINS, null},
                {config.getMyLeads(), MyShowModule.MYSHOW_MYLEADS, null}};
        ArrayList<Object[]> enabled = new ArrayList<Object[]>();
        for (Object[] entry : entries) {
            // A missing config value is skipped rather than failing, and only is_active exactly 1
            // counts; e.g. an active My Contacts entry is kept, and one with 0 is dropped.
            if (entry[0] != null && ((TBConfig.ConfigValue) entry[0]).getIs_active() == 1) {
                enabled.add(entry);
            }
        }
        return enabled;
    }

    @Override
    protected String[] row(Object[] entry) {
        return new String[]{((TBConfig.ConfigValue) entry[0]).getValue(), ""};
    }

    @Override
    protected void open(Object[] entry) {
        Bundle args = args(Intent.EXTRA_TITLE, ((TBConfig.ConfigValue) entry[0]).getValue());
        // The type is put even when it is null, so the key is present for every entry.
        args.putString("schedule_event_type", (String) entry[2]);
        mListener.navigateFragmentTo((MyShowModule) entry[1], args);
    }
}

/*
 * Edits or creates one personal meeting. onCreateView fills the name, place, notes, date and
 * 24-hour time pickers from the "arg_detail" JSON when it is present, converting the listed
 * 12-hour times. onClick reads the form back, saves it through updateCustomSchedule, copies it to
 * the device calendar when that setting is on, confirms with a toast and leaves the screen.
 */
package com.melmebex.myshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A personal meeting of my schedule: a new one, or the one in "arg_detail" as
 * ScheduleDAOImpl.getPersonalEventInMySchedule lists it. Save keeps it through
 * ScheduleDAOImpl.updateCustomSchedule (day "yyyy-MM-dd", times "HH:mm") and, while the calendar
 * setting is on, adds it to the device calendar.
 */
public class MyShowMySchedulePersonalEventFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    /**
     * Null for a new meeting; that choice decides the event id and the local id sent on save.
     */
    private ScheduleModel mMeeting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my_show_personal_event, container, false);
        mRootView.findViewById(R.id.btn_save).setOnClickListener(this);
        ((TimePicker) mRootView.findViewById(R.id.picker_start)).setIs24HourView(true);
        ((TimePicker) mRootView.findViewById(R.id.picker_end)).setIs24HourView(true);
        // The add button sends no "arg_detail", so the form then keeps its blank defaults and
        // mMeeting stays null.
        if (getArguments() != null && getArguments().containsKey("arg_detail")) {
            mMeeting = new Gson().fromJson(getArguments().getString("arg_detail"), ScheduleModel.class);
            ((EditText) mRootView.findViewById(R.id.edit_name)).setText(mMeeting.getName());
            ((EditText) mRootView.findViewById(R.id.edit_location)).setText(mMeeting.getLocation());
            ((EditText) mRootView.findViewById(R.id.edit_notes)).setText(mMeeting.getNotes());
            // The stored day splits into year, month and day, and DatePicker months start at 0, so
            // month "05" becomes 4; the day must be in that three-part numeric form.
            String[] day = mMeeting.getEventDate().split("-");
            ((DatePicker) mRootView.findViewById(R.id.picker_date)).updateDate(Integer.parseInt(day[0]),
                    Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
            setTime(R.id.picker_start, mMeeting.getStartTime());
            setTime(R.id.picker_end, mMeeting.getEndTime());
        }
        return mRootView;
    }

    /** Sets a time picker to a listed time ("hh:mm aa"). */
    private void setTime(int pickerId, String time) {
        // Parses the 12-hour text with the device locale, so the AM/PM marker must match that
        // locale; HOUR_OF_DAY then gives the 24-hour value, e.g. "02:30 PM" gives 14 and 30. If
        // parsing fails, the picker keeps its current time and the error is logged.
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("hh:mm aa", Locale.getDefault()).parse(time));
            TimePicker picker = (TimePicker) mRootView.findViewById(pickerId);
            picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            Logger.e("MyShowMySchedulePersonalEventFragment", e.getMessage());
        }
    }

    private String time(int pickerId) {
        TimePicker picker = (TimePicker) mRootView.findViewById(pickerId);
        // Rebuilds the "HH:mm" form that updateCustomSchedule takes from the 24-hour picker, with
        // each part passed through twoDigit.
        return TBDateUtils.twoDigit(picker.getCurrentHour()) + ":" + TBDateUtils.twoDigit(picker.getCurrentMinute());
    }

    private String text(int editId) {
        // Trimmed, so input made only of spaces is saved as an empty string.
        return ((EditText) mRootView.findViewById(editId)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        DatePicker picker = (DatePicker) mRootView.findViewById(R.id.picker_date);
        // getMonth is 0-based, so 1 is added back before the "yyyy-MM-dd" day is formed.
        String date = picker.getYear() + "-" + TBDateUtils.twoDigit(picker.getMonth() + 1) + "-" + TBDateUtils.twoDigit(picker.getDayOfMonth());
        String name = text(R.id.edit_name);
        String location = text(R.id.edit_location);
        String notes = text(R.id.edit_notes);
        String start = time(R.id.picker_start);
        String end = time(R.id.picker_end);
        // a new meeting has event id 0 and gets its local id when it is stored
        new ScheduleDAOImpl(getActivity()).updateCustomSchedule(mMeeting == null ? "0" : String.valueOf(mMeeting.getEventId()),
                name, date, start, end, location, notes,
                mMeeting == null ? "0" : String.valueOf(mMeeting.getLocalEventId()));
        // The calendar copy is added on every save while the setting is on, edits included.
        if (TBDateUtils.isAddToCalendarOn(getActivity())) {
            TBDateUtils.insertPersonalToCalendar(getActivity(), name, date, start, end, location, notes);
        }
        TBToast.makeToast(getActivity(), getString(R.string.meeting_saved), Toast.LENGTH_SHORT).show();
        // Pops this screen when it was pushed onto the fragment back stack; otherwise the hosting
        // activity is finished.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }
}

package com.melmebex.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.melmebex.BaseFragment;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.utility.TBDateUtils;

import java.util.ArrayList;

/**
 * The schedule (argument "EXTRA_SCHEDULE_TYPE": 2 for the posters): the sessions of the day picked
 * among the event's dates, or with is_parent, parent_id and parent_date the sub-sessions of a
 * parent session. A tapped session's ScheduleDetail goes to the host's OnFragmentInteractionListener.
 */
public class ScheduleFragment extends ListBaseFragment implements ScheduleListFragment.OnScheduleInteractionListener,
        AdapterView.OnItemSelectedListener {

    /** The list's saved state (the picked day), shared by every instance; null opens the schedule fresh. */
    public static Bundle mScheduleSavedData;

    private int scheduleType = 1;
    private int parentId = 0;
    private String eventDate;
    private ArrayList<String> dates;
    private ScheduleListFragment listFragment;
    private GetServiceImpl<ScheduleModel> loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        scheduleType = args.getInt("EXTRA_SCHEDULE_TYPE", 1);
        listFragment = new ScheduleListFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.list_container, listFragment).commit();

        Spinner dateSpinner = (Spinner) rootView.findViewById(R.id.spinner_date);
        if (args.getBoolean("is_parent")) {
            parentId = args.getInt("parent_id");
            eventDate = args.getString("parent_date");
            dateSpinner.setVisibility(View.GONE);
        } else {
            dates = new ScheduleDAOImpl(getActivity()).getDate(String.valueOf(scheduleType));
            ArrayList<String> days = new ArrayList<String>();
            for (String date : dates) {
                days.add(TBDateUtils.formateDate(date));
            }
            dateSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, days));
            int day = mScheduleSavedData != null ? mScheduleSavedData.getInt("date_position") : 0;
            if (day < dates.size()) {
                eventDate = dates.get(day);
                dateSpinner.setSelection(day);
            }
            dateSpinner.setOnItemSelectedListener(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadScheduleData();
    }

    public void loadScheduleData() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        ScheduleModel model = new ScheduleModel();
        model.setEventType(scheduleType);
        model.setParentId(parentId);
        model.setEventDate(eventDate);
        model.setWebsiteId(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
        loadTask = new GetServiceImpl<ScheduleModel>(getActivity(), new ServiceInterface<ArrayList<ScheduleModel>>() {
            @Override
            public void onComplete(ArrayList<ScheduleModel> result) {
                if (result != null) {
                    listFragment.changeListItem(result, ScheduleFragment.this);
                } else {
                    listFragment.showMessage(getString(R.string.no_sessions));
                }
            }
        }, new ScheduleDAOImpl(getActivity()), model);
        loadTask.execute();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mScheduleSavedData = new Bundle();
        mScheduleSavedData.putInt("date_position", position);
        if (!dates.get(position).equals(eventDate)) {
            eventDate = dates.get(position);
            loadScheduleData();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onFragmentInteraction(boolean isParent, ScheduleModel item, BaseFragment frg) {
        if (isParent) {
            // the parent's sub-sessions replace this list; Back returns to it
            ScheduleFragment fragment = new ScheduleFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_parent", true);
            bundle.putInt("parent_id", item.getEventId());
            bundle.putString("parent_name", item.getName());
            bundle.putString("parent_date", item.getEventDate());
            bundle.putInt("EXTRA_SCHEDULE_TYPE", item.getEventType());
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(getId(), fragment, getTag()).addToBackStack(null).commit();
        } else {
            ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(frg);
        }
    }

    @Override
    public boolean onPermissionRequest() {
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        loadScheduleData();
    }

    @Override
    public void resetSelection() {
        listFragment.resetSelection();
    }
}

/*
 * Switches one list screen between two states: changeListItem installs a fresh adapter over the
 * given items and hides the message, while showMessage drops the adapter, empties the list and
 * shows the text. The views are looked up in onCreateView, so both calls must come after the view
 * exists. The overridden notify and reset calls reach the adapter only while one is installed.
 */
package com.melmebex.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmebex.BaseFragment;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;

/** The sessions that ScheduleFragment loaded, through ScheduleListAdapter, or a message when there are none. */
public class ScheduleListFragment extends ListBaseFragment {

    /** Told of a tapped row: a parent row opens its sub-sessions, any other row the detail fragment frg. */
    public interface OnScheduleInteractionListener {
        void onFragmentInteraction(boolean isParent, ScheduleModel item, BaseFragment frg);

        boolean onPermissionRequest();
    }

    private ListView listView;
    private TextView messageView;
    private ScheduleListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_list, container, false);
        listView = (ListView) view.findViewById(R.id.list_schedule);
        messageView = (TextView) view.findViewById(R.id.txt_message);
        return view;
    }

    public void changeListItem(ArrayList<ScheduleModel> items, OnScheduleInteractionListener listener) {
        adapter = new ScheduleListAdapter(getActivity(), items, listener);
        // The my-schedule option is enabled only when the configured is_active is exactly 1; any
        // other value disables it.
        adapter.setMyshowEnable(TBConfiguration.getInstence(getActivity()).getAppConfig().getMySchedule().getIs_active() == 1);
        listView.setAdapter(adapter);
        messageView.setVisibility(View.GONE);
    }

    public void showMessage(String message) {
        // Clearing the adapter makes notifyDataSetChanged and resetSelection do nothing while the
        // message is shown.
        adapter = null;
        listView.setAdapter(null);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyDataSetChanged() {
        // The adapter is null before the first changeListItem and after showMessage.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void resetSelection() {
        if (adapter != null) {
            adapter.resetSelection();
        }
    }
}

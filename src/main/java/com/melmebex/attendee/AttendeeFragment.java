/*
 * Loads the attendee list in the background from the current search text and shows it through a
 * new AttendeeListAdapter for each result. A search runs when the keyboard's action key is
 * pressed, not on every keystroke. Only the latest load is kept in mLoadAttendees, and an earlier
 * load is cancelled before a new one starts. The host activity must implement
 * OnFragmentInteractionListener; detail panes are opened through it and it is handed to the
 * adapter.
 */
package com.melmebex.attendee;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * The attendee list: AttendeeDAOImpl.getContent through AttendeeListAdapter, all attendees or the
 * free-text search typed in the search box. Arguments holding an attendee id (a notification's
 * extras) open that attendee's detail.
 */
public class AttendeeFragment extends ListBaseFragment {
    private OnFragmentInteractionListener mListener;
    private GetServiceImpl<AttendeeModel> mLoadAttendees;
    private AttendeeListAdapter mAdapter;
    private View mRootView;
    private String searchString = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnFragmentInteractionListener fails here with a
        // ClassCastException.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_list_search, container, false);
        final EditText searchView = (EditText) mRootView.findViewById(R.id.edit_search_text);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The text is trimmed, so a search of only spaces becomes an empty search and
                // reloads the full list.
                searchString = searchView.getText().toString().trim();
                loadData();
                return true;
            }
        });
        // The first load uses the empty searchString and so lists all attendees.
        loadData();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // The check on savedInstanceState keeps a recreated fragment from opening the detail a
        // second time. The whole arguments Bundle is passed on, so the detail receives the
        // attendee_id under the same key.
        if (savedInstanceState == null && args != null && args.containsKey(AttendeeDetailContainer.ATTENDEE_ID)) {
            AttendeeDetailContainer detail = new AttendeeDetailContainer();
            detail.setArguments(args);
            mListener.onFragmentInteraction(detail);
        }
    }

    public void loadData() {
        // The previous load is cancelled before the new one starts, so mLoadAttendees always
        // refers to the most recent load.
        if (mLoadAttendees != null) {
            mLoadAttendees.cancel(true);
        }
        TBApplication app = (TBApplication) getActivity().getApplicationContext();
        AttendeeModel attendeeModel = new AttendeeModel();
        // The flag is 0 for an empty search and 2 otherwise, and it reaches AttendeeDAOImpl
        // together with the search value, sort type, user id and website id.
        attendeeModel.setFlag(TextUtils.isEmpty(searchString) ? 0 : 2);
        attendeeModel.setSearchValue(searchString);
        attendeeModel.setSort_type("NAME");
        attendeeModel.setUserId(app.getUserId_2());
        attendeeModel.setWebsiteId(app.getmWebsiteId());
        mLoadAttendees = new GetServiceImpl<AttendeeModel>(getActivity(), new ServiceInterface<ArrayList<AttendeeModel>>() {
            @Override
            public void onComplete(ArrayList<AttendeeModel> attendees) {
                // The callback does nothing if the fragment is no longer attached, since the code
                // below needs the activity.
                if (getActivity() == null) {
                    return;
                }
                TextView message = (TextView) mRootView.findViewById(R.id.txt_message);
                // The message appears only when the result is null. A non-null empty list shows an
                // empty list with no message.
                message.setVisibility(attendees == null ? View.VISIBLE : View.GONE);
                message.setText(TextUtils.isEmpty(searchString) ? R.string.data_not_available : R.string.search_no_results);
                // A null result is replaced by an empty list, so the adapter always receives a
                // list.
                mAdapter = new AttendeeListAdapter(getActivity(), attendees == null ? new ArrayList<AttendeeModel>() : attendees,
                        mListener, TBUtils.isTablet(getActivity()));
                ((ListView) mRootView.findViewById(R.id.list)).setAdapter(mAdapter);
            }
        }, new AttendeeDAOImpl(getActivity()), attendeeModel);
        mLoadAttendees.execute();
    }

    @Override
    public void notifyDataSetChanged() {
        // A data change reloads the list with the current search text, not the full list.
        loadData();
    }

    @Override
    public void resetSelection() {
        if (mAdapter != null) {
            // mAdapter is null until the first load finishes, so there is nothing to reset before
            // that.
            mAdapter.resetSelection();
        }
    }
}

/*
 * loadData is the single path for filling the list: on first view, on a search submit and on
 * notifyDataSetChanged. It builds a filter model from the arguments, the search text, and the
 * application's user and website. It picks the DAO variant and hands both to GetServiceImpl.
 * GetServiceImpl's onComplete builds a new adapter and shows the message view when the result is
 * null. searchString is shared between the search box, the DAO choice and the message chosen in
 * onComplete.
 */
package com.melmebex.exhibitor;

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

import java.util.ArrayList;

/**
 * The exhibitor list (argument "EXTRA_EXHIBITOR_TYPE": 42 for the clone list, else 1) through
 * ExhibitorListAdapter: ExhibitorDAOImpl.getContent, or its getGlobalContent for the text typed
 * in the search box.
 */
public class ExhibitorFragment extends ListBaseFragment {
    /**
     * A missing argument bundle or a missing key both give type 1.
     */
    public static final String EXTRA_EXHIBITOR_TYPE = "EXTRA_EXHIBITOR_TYPE";
    /**
     * The host must implement this; the cast in onAttach throws otherwise. It is handed to each
     * adapter for row taps.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Kept so the next loadData call can cancel the previous load.
     */
    private GetServiceImpl<ExhibitorModel> mLoadExhibitors;
    private ExhibitorListAdapter mAdapter;
    private View mRootView;
    /**
     * Last submitted search text, trimmed; empty means the plain list. onComplete reads it again,
     * so the message matches the text current when the load finishes.
     */
    private String searchString = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_list_search, container, false);
        final EditText searchView = (EditText) mRootView.findViewById(R.id.edit_search_text);
        // Any editor action, not only the search key, stores the text and reloads. Returning true
        // consumes the action.
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                searchString = searchView.getText().toString().trim();
                loadData();
                return true;
            }
        });
        loadData();
        return mRootView;
    }

    public void loadData() {
        if (mLoadExhibitors != null) {
            mLoadExhibitors.cancel(true);
        }
        TBApplication app = (TBApplication) getActivity().getApplicationContext();
        ExhibitorModel exhibitorModel = new ExhibitorModel();
        // Example: arguments with EXTRA_EXHIBITOR_TYPE 42 give 42; no arguments give 1.
        exhibitorModel.setExhibitorTypeId(getArguments() == null ? 1 : getArguments().getInt(EXTRA_EXHIBITOR_TYPE, 1));
        // The search text travels in the filter's name field.
        exhibitorModel.setExhibitorName(searchString);
        exhibitorModel.setUserId(app.getUserId_2());
        exhibitorModel.setWebsiteId(app.getmWebsiteId());
        // The search runs the DAO's free-text search over the same exhibitor type.
        ExhibitorDAOImpl dao = TextUtils.isEmpty(searchString) ? new ExhibitorDAOImpl(getActivity())
                : new ExhibitorDAOImpl(getActivity()) {
                    @Override
                    public ArrayList<ExhibitorModel> getContent(ExhibitorModel filter) {
                        return getGlobalContent(filter);
                    }
                };
        mLoadExhibitors = new GetServiceImpl<ExhibitorModel>(getActivity(), new ServiceInterface<ArrayList<ExhibitorModel>>() {
            @Override
            public void onComplete(ArrayList<ExhibitorModel> exhibitors) {
                // The load can finish after the fragment has left its activity; returning here
                // avoids using a null activity.
                if (getActivity() == null) {
                    return;
                }
                TextView message = (TextView) mRootView.findViewById(R.id.txt_message);
                // The message shows only for a null result; a non-null empty list shows an empty
                // list with no message. An empty searchString picks data_not_available, otherwise
                // search_no_results.
                message.setVisibility(exhibitors == null ? View.VISIBLE : View.GONE);
                message.setText(TextUtils.isEmpty(searchString) ? R.string.data_not_available : R.string.search_no_results);
                // A new adapter on every load also clears the row selection; a null result becomes
                // an empty list.
                mAdapter = new ExhibitorListAdapter(getActivity(), exhibitors == null ? new ArrayList<ExhibitorModel>() : exhibitors, mListener);
                ((ListView) mRootView.findViewById(R.id.list)).setAdapter(mAdapter);
            }
        }, dao, exhibitorModel);
        mLoadExhibitors.execute();
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshes by querying again rather than rebinding the current adapter.
        loadData();
    }

    @Override
    public void resetSelection() {
        // Before the first load finishes there is no adapter to reset.
        if (mAdapter != null) {
            mAdapter.resetSelection();
        }
    }
}

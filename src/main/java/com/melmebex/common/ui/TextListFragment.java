/*
 * Builds a ListView and fills it by running GetServiceImpl with the subclass's DAO and model, then
 * wrapping the rows in the subclass's adapter. onCreateView must run before notifyDataSetChanged,
 * because the result is set on mList. Each reload replaces the adapter, so any row selection is
 * lost and resetSelection acts only on the newest adapter.
 */
package com.melmebex.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.commonImpl.GetServiceImpl;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * The rows of a DAO's getContent for an empty model through a TextListAdapter; a row opens its
 * detail through the host (OnFragmentInteractionListener). Base of the FAQ, venue, sponsor and
 * show daily lists.
 */
public abstract class TextListFragment<T> extends ListBaseFragment {

    /** Makes the list's adapter of the rows. */
    public interface Adapter<T> {
        TextListAdapter<T> make(Context context, ArrayList<T> rows, OnFragmentInteractionListener listener);
    }

    private final T model;
    /**
     * Called with the activity on every load, so each load gets a new DAO.
     */
    private final Function<Context, BaseDAOImpl<T>> dao;
    private final Adapter<T> adapter;
    private TextListAdapter<T> mAdapter;
    private ListView mList;

    protected TextListFragment(T model, Function<Context, BaseDAOImpl<T>> dao, Adapter<T> adapter) {
        this.model = model;
        this.dao = dao;
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mList = new ListView(inflater.getContext());
        notifyDataSetChanged();
        return mList;
    }

    @Override
    public void notifyDataSetChanged() {
        new GetServiceImpl<T>(getActivity(), new ServiceInterface<ArrayList<T>>() {
            @Override
            public void onComplete(ArrayList<T> rows) {
                // The result can arrive after the fragment is detached, and is then dropped.
                if (getActivity() != null) {
                    // A null result shows as an empty list; the host activity must implement
                    // OnFragmentInteractionListener or this cast throws ClassCastException.
                    mAdapter = adapter.make(getActivity(), rows == null ? new ArrayList<T>() : rows,
                            (OnFragmentInteractionListener) getActivity());
                    mList.setAdapter(mAdapter);
                }
            }
        }, dao.apply(getActivity()), model).execute();
    }

    @Override
    public void resetSelection() {
        // Null until the first load completes.
        if (mAdapter != null) {
            mAdapter.resetSelection();
        }
    }
}

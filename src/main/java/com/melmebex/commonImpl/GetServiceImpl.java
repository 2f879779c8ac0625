package com.melmebex.commonImpl;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterface;

import java.util.ArrayList;

/** Loads a DAO's content for the model off the UI thread; the listener gets the rows, or null when there are none. */
public class GetServiceImpl<T> extends AsyncTask<Void, Void, ArrayList<T>> {

    private final ServiceInterface<ArrayList<T>> listener;
    private final BaseDAOImpl<T> dao;
    private final T model;

    public GetServiceImpl(Context context, ServiceInterface<ArrayList<T>> listener, BaseDAOImpl<T> dao, T model) {
        this.listener = listener;
        this.dao = dao;
        this.model = model;
    }

    @Override
    protected ArrayList<T> doInBackground(Void... params) {
        ArrayList<T> rows = dao.getContent(model);
        return rows == null || rows.isEmpty() ? null : rows;
    }

    @Override
    protected void onPostExecute(ArrayList<T> rows) {
        listener.onComplete(rows);
    }
}

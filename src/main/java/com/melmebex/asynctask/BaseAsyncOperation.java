package com.melmebex.asynctask;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A background operation: runData then setResult run off the UI thread, updateView gets the
 * result on the UI thread.
 */
public abstract class BaseAsyncOperation<T> extends AsyncTask<String, Void, Integer> {
    protected Context context;
    protected ServiceInterface<T> serviceInterface;

    public BaseAsyncOperation(Context context, ServiceInterface<T> serviceInterface) {
        this.context = context;
        this.serviceInterface = serviceInterface;
    }

    public abstract void runData(String[] params);

    public abstract Integer setResult();

    public abstract void updateView(Integer result);

    @Override
    protected Integer doInBackground(String... params) {
        runData(params);
        return setResult();
    }

    @Override
    protected void onPostExecute(Integer result) {
        updateView(result);
    }
}

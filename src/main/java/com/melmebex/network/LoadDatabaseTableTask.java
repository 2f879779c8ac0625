/*
 * Sends the table name, website id and update marker as a JSON body to the get-data URL. It wraps
 * the reply's result.rows under the table name and hands them to SyncAsyncTask.store without
 * replace, so the rows are inserted alongside the table's existing rows instead of refilling it.
 * The listener gets true or false on the main thread.
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;

import org.json.JSONObject;

/**
 * Reloads one table: execute(table, websiteId, lastUpdate or "") fetches the rows of the table
 * changed since the marker and stores them in the local table; true on success.
 */
public class LoadDatabaseTableTask extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = "LoadDatabaseTableTask";
    private final Context context;
    private final ServiceInterface<Boolean> listener;

    public LoadDatabaseTableTask(Context context, ServiceInterface<Boolean> listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            JSONObject request = new JSONObject();
            request.put("table_name", params[0]);
            request.put("website_id", params[1]);
            // params must hold all three values; fewer throw an index error that is caught and
            // reported as false.
            request.put("updated_date", params[2]);
            JSONObject reply = HttpClientNew.call(context, R.string.get_data_utf8_url, request);
            if (!HttpClientNew.succeeded(reply)) {
                return false;
            }
            JSONObject tables = new JSONObject();
            // A table the local database lacks is skipped by store, and the task still returns
            // true.
            tables.put(params[0], reply.getJSONObject("result").getJSONArray("rows"));
            SyncAsyncTask.store(context, tables, false);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        listener.onComplete(result);
    }
}

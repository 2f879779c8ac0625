/*
 * Builds a JSON body from GetRelData's table, user id, column and value, and posts it with the
 * user's token to the URL named by the path resource. That is add_relation_url by default; the
 * package-private constructor takes another, as SyncDeleteMyShowOnline does. The listener gets the
 * reply's result text on the main thread.
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.R;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;

import org.json.JSONObject;

/**
 * Adds a my-show row on the server at once. The result is the server's answer: "1" when stored,
 * "0" when refused, "" when the server could not be reached.
 */
public class SyncInsertMyShowOnline extends AsyncTask<Void, Void, String> {

    private static final String TAG = "SyncMyShowOnline";
    private final Context context;
    private final GetRelData data;
    private final ServiceInterface<String> listener;
    private final int path;

    public SyncInsertMyShowOnline(Context context, GetRelData data, ServiceInterface<String> listener) {
        this(context, data, listener, R.string.add_relation_url);
    }

    SyncInsertMyShowOnline(Context context, GetRelData data, ServiceInterface<String> listener, int path) {
        this.context = context.getApplicationContext();
        this.data = data;
        this.listener = listener;
        this.path = path;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            JSONObject request = new JSONObject();
            request.put("table", data.getTable());
            request.put("user_id", data.getUserId());
            request.put("column", data.getColumn());
            request.put("value", data.getValue());
            // The reply's error field is not read here; only its result text is returned, "" when
            // result is missing or null.
            return HttpClientNew.result(HttpClientNew.call(context, path, request));
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            // Network and JSON failures give the same "" as a reply without a result.
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onComplete(result);
    }
}

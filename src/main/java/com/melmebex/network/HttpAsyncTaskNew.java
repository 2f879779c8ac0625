package com.melmebex.network;

import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.utility.Logger;

import org.json.JSONObject;

/**
 * Posts a JSON body to the server: execute(url, jsonBody, userToken). The listener gets the reply's
 * result as text, its message and its error code ("0" = no error; "1" when the call failed). The
 * parameters are Objects so that callers that use the raw type (HomeActivity, EventsListFragment)
 * can execute it too.
 */
public class HttpAsyncTaskNew<T> extends AsyncTask<Object, Void, String> {

    private static final String TAG = "HttpAsyncTaskNew";
    private final ServiceInterfaceNew<T> listener;
    private int timeOut = HttpClientNew.TIME_OUT;
    private String message = "The server could not be reached.";
    private String error = "1";

    public HttpAsyncTaskNew(ServiceInterfaceNew<T> listener) {
        this.listener = listener;
    }

    public void setTimeOut(int timeOutMs) {
        timeOut = timeOutMs;
    }

    @Override
    protected String doInBackground(Object... params) {
        try {
            JSONObject reply = new JSONObject(HttpClientNew.request((String) params[0], (String) params[1], (String) params[2], timeOut));
            message = reply.optString("message");
            error = reply.optString("error", "1");
            return HttpClientNew.result(reply);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(String result) {
        listener.onComplete((T) result, message, error);
    }
}

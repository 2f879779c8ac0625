/*
 * Sends the website id, the user id and the last stored update date to the check-update URL off
 * the UI thread. It keeps the reply's message and error for the callback. The listener always
 * receives three values: the update flag, the message and the error.
 */
package com.melmebex.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.HttpClientNew;
import com.melmebex.utility.Logger;

import org.json.JSONObject;

/** Asks the server whether it has newer data than the last sync (tb_check_update); false when it can't tell. */
public class CheckForUpdate extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "CheckForUpdate";
    private final Context context;
    private final ServiceInterfaceNew<Boolean> listener;
    private String message = "";
    /**
     * The error starts as "1" and the message as empty, so an exception before the reply arrives
     * reaches the listener as error "1" with no message.
     */
    private String error = "1";

    public CheckForUpdate(Context context, ServiceInterfaceNew<Boolean> listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            String websiteId = ((TBApplication) context).getmWebsiteId();
            JSONObject request = new JSONObject();
            request.put("website_id", websiteId);
            request.put("user_id", ((TBApplication) context).getUserId_2());
            // The date comes from tb_check_update for the same website id that is sent with the
            // request.
            request.put("updated_date", new DatabaseHandler(context).getRecordTbCheckUpdate(websiteId));
            JSONObject reply = HttpClientNew.call(context, R.string.check_update_url, request);
            message = reply.optString("message");
            error = reply.optString("error");
            // There is an update only when the reply succeeded and its result is exactly "1"; any
            // other result counts as no update.
            return HttpClientNew.succeeded(reply) && "1".equals(HttpClientNew.result(reply));
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            // Any failure, whether building the request, the call itself or reading the reply,
            // gives false instead of an exception.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean hasUpdate) {
        listener.onComplete(hasUpdate, message, error);
    }
}

/*
 * Runs one configuration check off the main thread and reports it on the main thread.
 * doInBackground takes or builds the URL and requests it with the user's token. On a changed
 * configuration it writes the website row, reloads TBConfiguration and advances the stored
 * latest_time. onPostExecute then passes the result, with the reply's message and error, to the
 * listener. The message and error fields carry those reply values from the background step to the
 * callback.
 */
package com.melmebex.network;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import org.json.JSONObject;

/**
 * Asks the server whether the event's configuration changed since the stored latest_time, with the
 * given URL or, when none is given, one built the same way for the current website. The result is
 * "app_logout", "parent_logout", "LOAD_CONFIG_ERROR", "" / "0" / "false" when nothing changed, or,
 * after a change, the new latest_time: the new configuration is then stored and loaded.
 */
public class GetConfigurationTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "GetConfigurationTask";
    private final Context context;
    private final ServiceInterfaceNew<String> listener;
    /**
     * These defaults reach the listener when the request or parsing throws before the reply is
     * read: an empty message and error "1".
     */
    private String message = "";
    private String error = "1";

    public GetConfigurationTask(Context context, ServiceInterfaceNew<String> listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        TBApplication application = (TBApplication) context;
        // A missing or null first parameter falls back to the built URL. latest_time and
        // user_group are URL-encoded, and an empty latest_time is sent when none is stored.
        String url = params.length > 0 && params[0] != null ? params[0]
                : context.getString(R.string.server_url) + context.getString(R.string.get_data_utf8_url)
                + "getConfig=yes&multievents=0&website_id=" + application.getmWebsiteId()
                + "&updated_date=" + Uri.encode(TBUtils.getPreferences("latest_time", "", context))
                + "&user_id=" + application.getUserId_2()
                + "&user_group=" + Uri.encode(TBUtils.getPreferences("user_group", "", context));
        try {
            // With no body, HttpClientNew.request sends no request body, so the connection makes a
            // GET.
            JSONObject reply = new JSONObject(HttpClientNew.request(url, null, application.getUserToken(), HttpClientNew.TIME_OUT));
            message = reply.optString("message");
            error = reply.optString("error");
            JSONObject changed = reply.optJSONObject("result");
            // A reply whose error is not "0" fails even if it carries a result. A successful reply
            // without a result object returns its result as text, "" when it is missing or null.
            if (!HttpClientNew.succeeded(reply)) {
                return "LOAD_CONFIG_ERROR";
            } else if (changed == null) {
                return HttpClientNew.result(reply);
            }
            JSONObject website = changed.getJSONObject("website");
            DatabaseHandler db = new DatabaseHandler(context);
            // If the website row cannot be stored, the configuration and latest_time stay as they
            // were.
            if (!db.insertRecord(website, "tb_websites")) {
                return "LOAD_CONFIG_ERROR";
            }
            TBConfiguration.getInstence(context).loadConfiguration(db.getConfiguration(website.getString("website_id")));
            // latest_time is saved only after the new configuration is loaded, so a failure above
            // keeps the old marker and the next check asks again.
            TBUtils.addPreferences("latest_time", changed.getString("latest_time"), context);
            return changed.getString("latest_time");
        } catch (Exception e) {
            // Any exception, such as a missing "website" or "latest_time" key, ends as
            // LOAD_CONFIG_ERROR. Message and error keep whatever was already read.
            Logger.e(TAG, e.getMessage());
            return "LOAD_CONFIG_ERROR";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onComplete(result, message, error);
    }
}

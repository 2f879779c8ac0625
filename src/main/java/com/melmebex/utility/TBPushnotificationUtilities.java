package com.melmebex.utility;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.network.HttpClientNew;

import org.json.JSONObject;

/**
 * Push messages: the in-app broadcast that refreshes the home screen's badges, and this device's
 * registration with the event's server (the device is named by its ANDROID_ID; no push provider
 * runs here).
 */
public class TBPushnotificationUtilities {

    private static final String TAG = "TBPushnotification";
    private static TBPushnotificationUtilities instance;
    private final Context context;

    /** What a broadcast refreshes: all badges, alerts, messages or the sync state. */
    public enum BroadcastMessage {
        ALL, ALERT, MSG, SYNC
    }

    private TBPushnotificationUtilities(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TBPushnotificationUtilities getInstence(Context context) {
        if (instance == null) {
            instance = new TBPushnotificationUtilities(context);
        }
        return instance;
    }

    /** Sends the broadcast that HomeActivity registers, with whether a sync is required. */
    public static void displayMessage(Context context, BroadcastMessage message) {
        Intent intent = new Intent("com.melmebex.DISPLAY_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", message);
        intent.putExtra("EXTRA_SYNC_REQUIRE", TBUtils.getPreferences("KEY_SYNC_REQUIRE", false, context));
        context.sendBroadcast(intent);
    }

    /** Registers this device for the user's push messages; the listener gets true when the server took it. */
    public void registerPushNotification(String userToken, ServiceInterface<Boolean> listener) {
        send(R.string.push_register_url, ((TBApplication) context).getmWebsiteId(), userToken, listener);
    }

    public void unRegisterPushNotification(String websiteId) {
        send(R.string.push_unregister_url, websiteId, ((TBApplication) context).getUserToken(), null);
    }

    private void send(final int path, final String websiteId, final String userToken, final ServiceInterface<Boolean> listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    JSONObject request = new JSONObject();
                    request.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    request.put("platform", context.getString(R.string.is_android_app));
                    request.put("website_id", websiteId);
                    String url = context.getString(R.string.server_url) + context.getString(path);
                    return HttpClientNew.succeeded(new JSONObject(HttpClientNew.POST1(url, request.toString(), userToken)));
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean registered) {
                if (listener != null) {
                    listener.onComplete(registered);
                }
            }
        }.execute();
    }
}

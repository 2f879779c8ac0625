package com.melmebex.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmebex.asynctask.CheckForUpdate;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBUtils;

/**
 * The repeating update check (HomeActivity's alarm). When the server has newer data it marks a sync
 * as required and broadcasts SYNC, on which the home screen shows the sync badge or syncs.
 */
public class CheckForUpdateReceiver extends BroadcastReceiver {

    /** Checks run since the home screen last reset it. */
    public static int count;

    @Override
    public void onReceive(final Context context, Intent intent) {
        count++;
        final PendingResult pending = goAsync();
        new CheckForUpdate(context, new ServiceInterfaceNew<Boolean>() {
            @Override
            public void onComplete(Boolean hasUpdate, String message, String status) {
                if (hasUpdate) {
                    TBUtils.addPreferences("KEY_SYNC_REQUIRE", true, context);
                    TBPushnotificationUtilities.displayMessage(context, TBPushnotificationUtilities.BroadcastMessage.SYNC);
                }
                pending.finish();
            }
        }).execute();
    }
}

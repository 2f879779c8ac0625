/*
 * Runs a Geocoder lookup on AsyncTask's background thread and passes the first match's latitude
 * and longitude to the callback on the main thread.
 */
package com.melmebex.common.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;

import java.util.List;

/** Geocodes an address in the background; the callback gets its position, or null when none is found. */
public class RetrieveLatLng extends AsyncTask<String, Void, LatLng> {
    private final Context context;
    private final ServiceInterface callback;

    public RetrieveLatLng(Context context, ServiceInterface callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected LatLng doInBackground(String... addresses) {
        try {
            // Only the first argument is used and at most one result is asked for; with no
            // argument the index error is caught below and the result is null.
            List<Address> found = new Geocoder(context).getFromLocationName(addresses[0], 1);
            if (found != null && !found.isEmpty()) {
                return new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
            }
        } catch (Exception e) {
            // Geocoder throws IOException when its lookup service fails; any exception ends as a
            // null for the callback.
            Logger.e("RetrieveLatLng", String.valueOf(e.getMessage()));
        }
        return null;
    }

    @Override
    protected void onPostExecute(LatLng latLng) {
        callback.onComplete(latLng);
    }
}

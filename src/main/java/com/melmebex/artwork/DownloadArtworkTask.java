/*
 * Reads the distinct image names of the current website from the database, then downloads each
 * missing image on the background thread. An image is downloaded only if it is neither a bundled
 * asset nor already present in the artwork folder. The listener gets the count of successful
 * downloads as a String on the UI thread. Because the database read finishes before any network
 * work starts, a failed read simply gives an empty or partial name list.
 */
package com.melmebex.artwork;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Downloads the event's artwork (tb_artwork_images) from base_path + artwork_android into the app's
 * artwork folder, skipping images bundled in assets or already there. The result is the number of
 * images downloaded.
 */
public class DownloadArtworkTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "DownloadArtworkTask";
    private final Context context;
    private final ServiceInterface<String> listener;

    public DownloadArtworkTask(Context context, ServiceInterface<String> listener) {
        // The application context is kept so that the TBApplication casts below work and no
        // activity is held while the task runs.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        // This cast only works if the manifest's application is TBApplication.
        TBApplication application = (TBApplication) context;
        ArrayList<String> names = new ArrayList<String>();
        DatabaseHandler db = new DatabaseHandler(context);
        try {
            // DISTINCT makes a name shared by several rows download only once; rows with an empty
            // image_name are left out.
            Cursor cursor = db.open().rawQuery("SELECT DISTINCT image_name FROM tb_artwork_images WHERE website_id = ? AND image_name <> ''",
                    new String[]{application.getmWebsiteId()});
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            // If the query fails, names keeps whatever rows were read before the failure (possibly
            // none), and the loop below works on just those.
            Logger.e(TAG, e.getMessage());
        } finally {
            db.close();
        }
        // Base path and artwork path are joined with no separator, and each image name is appended
        // the same way.
        String url = TBConfiguration.getInstence(context).getPathConfig().getBase_path()
                + TBConfiguration.getInstence(context).getPathConfig().getArtwork_android();
        int downloaded = 0;
        for (String name : names) {
            // The && chain short-circuits: the asset check runs first, then the file check, and a
            // download happens only if both fail. For example, 5 names with 2 bundled, 1 already
            // on disk and 1 failed download give "1".
            if (!bundled(name) && !new File(application.getDirectoryPath() + name).exists()
                    && TBUtils.downloadImageFile(url + name, application.getDirectoryPath(), name)) {
                downloaded++;
            }
        }
        return String.valueOf(downloaded);
    }

    /**
     * Opening the asset is how its existence is tested; the stream is closed at once, and an
     * IOException means the image is not bundled.
     */
    private boolean bundled(String name) {
        try {
            context.getAssets().open(name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // onPostExecute runs on the UI thread, so the listener can update views directly.
        listener.onComplete(result);
    }
}

/*
 * Builds one multipart POST to server_url + upload_gallery, with a "photo" file part per path and
 * a bearer-token header. It sends the POST through commons-httpclient in the background and passes
 * the response body to the listener on the main thread. The connection is released whether or not
 * the upload succeeds.
 */
package com.melmebex.photogallary;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

import java.io.File;
import java.io.IOException;

/**
 * Uploads photo files to the event's gallery: execute(path, ...) posts them, one "photo" part each,
 * with the user's token; the listener gets the server's reply text, "" when the upload failed.
 */
public class GallaryPhotosUploadTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "GallaryPhotosUploadTask";
    private final Context mContext;
    private final ServiceInterface<String> listener;

    public GallaryPhotosUploadTask(Context context, ServiceInterface<String> listener) {
        mContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... filePaths) {
        PostMethod post = new PostMethod(mContext.getString(R.string.server_url) + mContext.getString(R.string.upload_gallery));
        try {
            // With no paths the array is empty, and a multipart body with no parts is still
            // posted.
            Part[] parts = new Part[filePaths.length];
            for (int i = 0; i < filePaths.length; i++) {
                // FilePart throws FileNotFoundException for a missing file; that is an
                // IOException, so the whole upload returns "" before anything is sent.
                parts[i] = new FilePart("photo", new File(filePaths[i]));
            }
            post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
            post.addRequestHeader("Authorization", "Bearer " + ((TBApplication) mContext).getUserToken());
            new HttpClient().executeMethod(post);
            // The body is returned whatever the HTTP status, so an error reply also reaches the
            // listener as text.
            return post.getResponseBodyAsString();
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
            return "";
        } finally {
            post.releaseConnection();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onComplete(result);
    }
}

package com.melmebex.utility;

import android.content.Context;
import android.net.Uri;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Temporary image files for picked and captured pictures. */
public class FileSys {

    /** A new file name in the app's cache folder; ext includes its dot (as Photos.extension gives it). */
    public static File createTempImage(Context context, String prefix, String ext) {
        return new File(context.getCacheDir(), prefix + "_" + System.nanoTime() + ext);
    }

    public static File createTempImage(Context context, String prefix) {
        return createTempImage(context, prefix, ".jpg");
    }

    /** Copies the content behind uri into file. */
    public static void copyFile(Context context, Uri uri, File file) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        try {
            FileUtils.copyInputStreamToFile(in, file);
        } finally {
            in.close();
        }
    }
}

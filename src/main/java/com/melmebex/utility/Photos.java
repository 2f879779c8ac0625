package com.melmebex.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Picked photos: their extension, local copies and re-saved bitmaps. */
public class Photos {
    private static final String TAG = "Photos";

    /** The picture's extension with its dot, from its MIME type or its path; ".jpg" when unknown. */
    public static String extension(Context context, Uri uri) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        if (TextUtils.isEmpty(ext)) {
            ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        return TextUtils.isEmpty(ext) ? ".jpg" : "." + ext;
    }

    /** Copies the picture into the cache folder and returns the copy's path. */
    public static String cache(Context context, String name, Uri uri) throws IOException {
        File file = FileSys.createTempImage(context, name, extension(context, uri));
        FileSys.copyFile(context, uri, file);
        return file.getAbsolutePath();
    }

    /** Saves the bitmap to path, as PNG when the path says so, else as JPEG. */
    public static void writeBitmapToFile(String path, Bitmap bitmap) {
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /** Deletes a file made by cache; a path that is no file (a URI string) is left alone. */
    public static void delete(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}

package com.melmebex.utility;

import android.util.Log;

/**
 * The app's log calls. Callers pass e.getMessage(), which may be null, so the message is logged
 * through String.valueOf.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}

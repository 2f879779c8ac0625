package com.melmebex.utility;

import android.content.Context;
import android.widget.Toast;

/** Builds the app's toasts; the caller shows them. */
public class TBToast {

    public static Toast makeToast(Context context, CharSequence msg, int duration) {
        return Toast.makeText(context, msg, duration);
    }

    /** A toast with a heading line above the message. */
    public static Toast makeToast(Context context, CharSequence msg, String title, int duration) {
        return Toast.makeText(context, title + "\n" + msg, duration);
    }
}

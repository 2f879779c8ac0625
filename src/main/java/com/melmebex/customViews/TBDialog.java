/*
 * Each shorter show overload fills in null for the parts it lacks and ends in the six-argument
 * show, which builds the AlertDialog and shows it at once. Only that last form can add a negative
 * button or a listener; the others give one button that just closes the dialog. showOKDialogue
 * reads its two string resources and then takes the same path.
 */
package com.melmebex.customViews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's message dialogs. Title, negative button and listener may be null; without a positive
 * text the button reads OK. The positive button calls onPositiveButtonClicked, the negative one
 * onNegativeButtonClicked.
 */
public class TBDialog {

    public static void show(Context context, int msgRes) {
        // Reads the message resource through the context that also hosts the dialog.
        show(context, context.getString(msgRes));
    }

    public static void show(Context context, String msg) {
        show(context, msg, null);
    }

    public static void show(Context context, String msg, String title) {
        show(context, msg, title, null);
    }

    public static void show(Context context, String msg, String title, String positive) {
        show(context, msg, title, positive, null, null);
    }

    public static void showOKDialogue(Context context, int msgRes, int titleRes) {
        // The same as show(context, msg, title) once both resources are read as strings.
        show(context, context.getString(msgRes), context.getString(titleRes));
    }

    public static void show(Context context, String msg, String title, String positive, String negative,
                            final ISimpleDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg);
        // A null title leaves the dialog without a title.
        if (title != null) {
            builder.setTitle(title);
        }
        // The positive button is always added, so every dialog can be closed with a button.
        builder.setPositiveButton(positive != null ? positive : context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener the button just closes the dialog.
                        if (listener != null) {
                            listener.onPositiveButtonClicked(which);
                        }
                    }
                });
        // A null negative text means the dialog gets no negative button.
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNegativeButtonClicked(which);
                    }
                }
            });
        }
        // Shown right away, so the context must be able to host a window, such as a running
        // activity.
        builder.show();
    }
}

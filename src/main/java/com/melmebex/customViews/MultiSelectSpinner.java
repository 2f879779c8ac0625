/*
 * setItems copies the items and rebuilds the selected flags from the names given. performClick
 * opens a dialog that works directly on the selected array, so ticks made in one opening are still
 * there the next time. Closing the dialog in any way reaches onDismiss, which hands the listener a
 * copy of the flags. The field's text stays the prompt and never lists the checked names.
 */
package com.melmebex.customViews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner-like field: a tap opens a multi-choice list of its items, checked as selected, and
 * closing the list reports the checked flags, indexed like the items.
 */
public class MultiSelectSpinner extends TextView implements DialogInterface.OnMultiChoiceClickListener,
        DialogInterface.OnDismissListener {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private List<String> items = new ArrayList<String>();
    /**
     * One flag per item at the same index; updateSelected rebuilds it whenever the items change,
     * so both always have the same length.
     */
    private boolean[] selected = new boolean[0];
    private String prompt;
    private MultiSpinnerListener listener;

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setItems(List<String> items, List<String> selected, String prompt, MultiSpinnerListener listener) {
        // Copied so that later changes to the caller's list cannot shift the items out of step
        // with the selected flags.
        this.items = new ArrayList<String>(items);
        this.prompt = prompt;
        this.listener = listener;
        setText(prompt);
        updateSelected(selected);
    }

    /** Checks exactly the items that the list holds. */
    public void updateSelected(List<String> selected) {
        // Example: items [A, B, C] and selected [C, X] give [false, false, true]; names that are
        // not among the items are ignored.
        this.selected = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            this.selected[i] = selected.contains(items.get(i));
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // The OK button has no listener of its own and just closes the dialog, which then reaches
        // onDismiss.
        new AlertDialog.Builder(getContext()).setTitle(prompt)
                .setMultiChoiceItems(items.toArray(new CharSequence[0]), selected, this)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(this).show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = isChecked;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            // Back, a tap outside and OK all report the flags here, so there is no cancel. The
            // clone keeps the listener from changing this view's state.
            listener.onItemsSelected(selected.clone());
        }
    }
}

/*
 * setItems keeps references to the caller's items and selected lists without copying them. Each
 * tap builds a fresh checked array from those lists, so ticks that are not confirmed are lost when
 * the dialog closes. Only OK writes the chosen names as the text and passes the flags on. This
 * class never updates the selected list, so the next tap starts again from whatever that list then
 * holds.
 */
package com.melmebex.customViews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view that opens a multiple-choice list of its items when tapped (besides any click
 * listener), the items in the selected list checked. OK shows the chosen items and hands the
 * listener one flag per item, in the items' order.
 */
public class MultiSelectSpinnerTextView extends TextView {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private List<String> items = new ArrayList<String>();
    /**
     * A raw list matched with contains, that is by equals, so it has to hold strings equal to the
     * items to check them.
     */
    private List selected = new ArrayList();
    private String prompt;
    private MultiSpinnerListener listener;

    public MultiSelectSpinnerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> items, List selected, String prompt, MultiSpinnerListener listener) {
        // Stored by reference: later changes to the caller's lists show up on the next tap.
        this.items = items;
        this.selected = selected;
        this.prompt = prompt;
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any click listener that is set; its result is ignored and the
        // tap always counts as handled.
        super.performClick();
        // Rebuilt on every tap from the selected list, so the dialog never shows ticks that were
        // cancelled last time.
        final boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = selected.contains(items.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> chosen = new ArrayList<String>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                chosen.add(items.get(i));
                            }
                        }
                        // Example: items [A, B, C] with B and C ticked read "B, C"; with nothing
                        // ticked the text becomes empty.
                        setText(TextUtils.join(", ", chosen));
                        if (listener != null) {
                            // Passes the dialog's own array and not a copy; it is not used again
                            // once this tap's dialog has closed.
                            listener.onItemsSelected(checked);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        // The title is set only when the prompt is not empty, so the dialog has no title bar
        // otherwise.
        if (!TextUtils.isEmpty(prompt)) {
            builder.setTitle(prompt);
        }
        builder.show();
        return true;
    }
}

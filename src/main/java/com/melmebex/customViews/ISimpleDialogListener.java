package com.melmebex.customViews;

/** Buttons of a TBDialog; the argument is the button that was pressed. */
public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int which);

    void onNegativeButtonClicked(int which);
}

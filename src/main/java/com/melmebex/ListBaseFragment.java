package com.melmebex;

/** Base of the fragments that show a list. */
public abstract class ListBaseFragment extends BaseFragment {

    /** Reloads the list. */
    public abstract void notifyDataSetChanged();

    /** Clears the highlighted row; lists without a highlight keep this. */
    public void resetSelection() {
    }
}

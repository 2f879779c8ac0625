/*
 * Shows one row per note kind, indexing NOTES, and opens MYSHOW_MYNOTES_LIST for the chosen kind.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.os.Bundle;

import com.melmebex.R;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;

import java.util.ArrayList;

/** My notes: the kinds of notes (sessions, speakers, exhibitors, attendees); each opens its notes. */
public class MyShowMyNotesListFragment extends MyShowRowsFragment<Integer> {

    @Override
    protected ArrayList<Integer> load() {
        ArrayList<Integer> kinds = new ArrayList<Integer>();
        // Kinds are the indices 0 to NOTES.length - 1, so the my_notes_types array must list at
        // least as many names, in the same order; e.g. kind 1 pairs the speaker query with the
        // second name.
        for (int i = 0; i < MyShowMyNotes_NotesList_ListFragment.NOTES.length; i++) {
            kinds.add(i);
        }
        return kinds;
    }

    @Override
    protected String[] row(Integer kind) {
        return new String[]{getResources().getStringArray(R.array.my_notes_types)[kind], ""};
    }

    @Override
    protected void open(Integer kind) {
        Bundle args = args(Intent.EXTRA_TITLE, row(kind)[0]);
        args.putInt(MyShowMyNotes_NotesList_ListFragment.NOTES_KIND, kind);
        mListener.navigateFragmentTo(MyShowModule.MYSHOW_MYNOTES_LIST, args);
    }
}

package com.melmebex.myshow;

import com.melmebex.BaseFragment;

/** Detail pane of the notes of one item. */
public class MyShowMyNotes_NotesList_ListFragment extends BaseFragment {
}

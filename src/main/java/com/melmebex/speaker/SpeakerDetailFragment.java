package com.melmebex.speaker;

import android.widget.Button;

import com.melmebex.BaseFragment;

/** One speaker's details. It has no content yet, so its My Show button and actions do nothing. */
public class SpeakerDetailFragment extends BaseFragment {

    /** The tab the next detail opens on. */
    public static int lastSelectedTabPosition;

    public void setAddToMyshow(Button button) {
    }

    public void changeMyShowStatus() {
    }

    public void addToMyShow() {
    }
}

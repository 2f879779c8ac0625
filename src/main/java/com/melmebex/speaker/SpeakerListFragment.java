package com.melmebex.speaker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;

import java.util.ArrayList;

/**
 * The list of SpeakerFragment: its rows through SpeakerListAdapter, or a progress bar or message.
 * A tap goes to the activity (OnFragmentInteractionListener).
 */
public class SpeakerListFragment extends Fragment {

    private final ArrayList<SpeakerModel> speakers = new ArrayList<SpeakerModel>();
    private SpeakerListAdapter adapter;
    private View rootView;

    /** Both types of speakers are listed alike. */
    public void setSpeakerType(int speakerType) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_speaker_list, container, false);
        adapter = new SpeakerListAdapter(getActivity(), speakers, (OnFragmentInteractionListener) getActivity(), false);
        ((ListView) rootView.findViewById(R.id.list_speakers)).setAdapter(adapter);
        showProgressOrMessage(speakers.isEmpty(), null);
        return rootView;
    }

    public void changeListItem(ArrayList<SpeakerModel> items) {
        speakers.clear();
        speakers.addAll(items);
        showProgressOrMessage(false, null);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void clearListFragment() {
        changeListItem(new ArrayList<SpeakerModel>());
    }

    /** Shows the progress bar, or the message (none when null) over the list. */
    public void showProgressOrMessage(boolean progress, String message) {
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.progress).setVisibility(progress ? View.VISIBLE : View.GONE);
        TextView messageView = (TextView) rootView.findViewById(R.id.txt_message);
        messageView.setText(message);
        messageView.setVisibility(!progress && message != null ? View.VISIBLE : View.GONE);
    }

    /** My Schedule changed elsewhere: the list is loaded again. */
    public void notifyDataChanged() {
        if (getParentFragment() instanceof SpeakerFragment) {
            ((SpeakerFragment) getParentFragment()).loadData();
        }
    }

    public void resetSelection() {
        if (adapter != null) {
            adapter.resetSelection();
        }
    }
}

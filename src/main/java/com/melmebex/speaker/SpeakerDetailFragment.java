package com.melmebex.speaker;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.OnDataChangedListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One speaker's details (argument "arg_detail": the speaker as JSON) in two tabs, the details and
 * the user's note, with My Schedule add/remove, all through SpeakerDAOImpl. Whether the speaker is
 * in My Schedule goes to the activity as a Boolean (OnDataChangedListener).
 */
public class SpeakerDetailFragment extends BaseFragment implements View.OnClickListener {

    /** The tab the next detail opens on. */
    public static int lastSelectedTabPosition;

    private SpeakerDAOImpl dao;
    private SpeakerModel speaker;
    private Button addToMyshow;
    private View rootView;

    /** The host's button that adds or removes the speaker. */
    public void setAddToMyshow(Button button) {
        addToMyshow = button;
        button.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_speaker_detail, container, false);
        dao = new SpeakerDAOImpl(getActivity());
        SpeakerModel detail = new Gson().fromJson(getArguments().getString("arg_detail"), SpeakerModel.class);
        speaker = dao.getSpeakerDetails(String.valueOf(detail.getSpeakerId()));
        if (speaker == null) {
            speaker = detail;
        }
        speaker.setUserId(((TBApplication) getActivity().getApplicationContext()).getUserIdNumber());
        ((TextView) rootView.findViewById(R.id.txt_speaker_name)).setText(
                speaker.getSpeakerName() + " " + speaker.getSpeakerLastName());
        ((TextView) rootView.findViewById(R.id.txt_speaker_info)).setText(TBUtils.join("\n",
                speaker.getSpeakerTitle(), speaker.getSpeakerComapnyName(), speaker.getSpeakerCity(),
                speaker.getSpeakerCountry(), speaker.getSpeakerMail(), speaker.getSpeakerPhone(), speaker.getSpeakerWeb()));
        if (speaker.getSpeakerBio() != null) {
            ((TextView) rootView.findViewById(R.id.txt_speaker_bio)).setText(Html.fromHtml(speaker.getSpeakerBio()));
        }
        if (!TextUtils.isEmpty(speaker.getSpeakerImageURL()) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(speaker.getSpeakerImageURL(),
                    (ImageView) rootView.findViewById(R.id.img_speaker_photo));
        }
        ((EditText) rootView.findViewById(R.id.edit_notes)).setText(dao.getSpeakerNotes(speaker));
        rootView.findViewById(R.id.tab_details).setOnClickListener(this);
        rootView.findViewById(R.id.tab_notes).setOnClickListener(this);
        rootView.findViewById(R.id.btn_save_notes).setOnClickListener(this);
        showTab(lastSelectedTabPosition);
        changeMyShowStatus();
        return rootView;
    }

    private void showTab(int position) {
        lastSelectedTabPosition = position;
        ((ViewFlipper) rootView.findViewById(R.id.speaker_pages)).setDisplayedChild(position);
        rootView.findViewById(R.id.tab_details).setSelected(position == 0);
        rootView.findViewById(R.id.tab_notes).setSelected(position == 1);
    }

    /** Shows and reports whether the speaker is in My Schedule. */
    public void changeMyShowStatus() {
        boolean added = dao.isInMyShow("", String.valueOf(speaker.getSpeakerId()));
        if (addToMyshow != null) {
            addToMyshow.setText(added ? R.string.btn_removeFromschedule : R.string.btn_addToschedule);
        }
        if (getActivity() instanceof OnDataChangedListener) {
            ((OnDataChangedListener) getActivity()).onDataChangedListener(added);
        }
    }

    /** Adds the speaker to My Schedule, or removes it when it is there. */
    public void addToMyShow() {
        if (dao.isInMyShow("", String.valueOf(speaker.getSpeakerId()))) {
            dao.removeSpeakerToMyContacts(speaker);
        } else {
            dao.addSpeakerToMySchedule(speaker);
        }
        changeMyShowStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_details:
                showTab(0);
                break;
            case R.id.tab_notes:
                showTab(1);
                break;
            case R.id.btn_save_notes:
                // the DAO takes the note's text in the name field
                SpeakerModel note = new SpeakerModel();
                note.setSpeakerId(speaker.getSpeakerId());
                note.setUserId(speaker.getUserId());
                note.setSpeakerName(((EditText) rootView.findViewById(R.id.edit_notes)).getText().toString());
                dao.editSpeakerNotes(note);
                TBToast.makeToast(getActivity(), getString(R.string.notes_saved), Toast.LENGTH_SHORT).show();
                break;
            default:
                addToMyShow();
                break;
        }
    }
}

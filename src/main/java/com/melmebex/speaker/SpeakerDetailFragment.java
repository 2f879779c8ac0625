/*
 * onCreateView decodes the speaker from the arguments and reloads the stored row by its id,
 * keeping the decoded copy when the reload finds nothing. It then stamps the application's user
 * id, fills the three pages, builds the sessions list, restores the last tab and syncs the My
 * Schedule state. The static tab position is shared by every instance, so a new detail opens on
 * whichever tab was last chosen. The host's button may be attached through setAddToMyshow at any
 * time; until then, state changes reach only the activity.
 */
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.melmebex.AppModuleInfo;
import com.melmebex.BaseFragment;
import com.melmebex.OnDataChangedListener;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.TBConfig;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.SeparatedListAdapter;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleListAdapter;
import com.melmebex.schedule.ScheduleListFragment;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneListAdapter;
import com.melmebex.scheduleclone.ScheduleCloneListFragment;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.scheduleclone.ScheduleSixDAOImpl;
import com.melmebex.scheduleclone.ScheduleSixFragment;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One speaker's details (argument "arg_detail": the speaker as JSON) in three tabs, the details,
 * the user's note and the speaker's sessions, with My Schedule add/remove, all through
 * SpeakerDAOImpl. Whether the speaker is in My Schedule goes to the activity as a Boolean
 * (OnDataChangedListener). A session opens in the host (OnFragmentInteractionListener).
 */
public class SpeakerDetailFragment extends BaseFragment implements View.OnClickListener,
        ScheduleListFragment.OnScheduleInteractionListener, ScheduleCloneListFragment.OnScheduleCloneInteractionListener {

    /** The tab the next detail opens on. */
    public static int lastSelectedTabPosition;

    /**
     * dao, speaker and rootView are set in onCreateView, so every other method here depends on
     * that having run first.
     */
    private SpeakerDAOImpl dao;
    private SpeakerModel speaker;
    /**
     * This stays null until the host calls setAddToMyshow, and changeMyShowStatus checks for that.
     */
    private Button addToMyshow;
    private View rootView;

    /** The host's button that adds or removes the speaker. */
    public void setAddToMyshow(Button button) {
        addToMyshow = button;
        // The button's clicks reach onClick's default branch, which is taken by any view whose id
        // matches none of the four cases.
        button.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_speaker_detail, container, false);
        dao = new SpeakerDAOImpl(getActivity());
        // Requires arguments that hold "arg_detail" as JSON, as SpeakerListAdapter's row click
        // sets them.
        SpeakerModel detail = new Gson().fromJson(getArguments().getString("arg_detail"), SpeakerModel.class);
        // The stored row is preferred because it may carry fields that the passed JSON lacks. The
        // decoded copy is used only when the DAO returns null.
        speaker = dao.getSpeakerDetails(String.valueOf(detail.getSpeakerId()));
        if (speaker == null) {
            speaker = detail;
        }
        // This must come before showSessions and the notes read, since both use the speaker's user
        // id.
        speaker.setUserId(((TBApplication) getActivity().getApplicationContext()).getUserIdNumber());
        ((TextView) rootView.findViewById(R.id.txt_speaker_name)).setText(
                speaker.getSpeakerName() + " " + speaker.getSpeakerLastName());
        ((TextView) rootView.findViewById(R.id.txt_speaker_info)).setText(TBUtils.join("\n",
                speaker.getSpeakerTitle(), speaker.getSpeakerComapnyName(), speaker.getSpeakerCity(),
                speaker.getSpeakerCountry(), speaker.getSpeakerMail(), speaker.getSpeakerPhone(), speaker.getSpeakerWeb()));
        // Without a bio the view keeps its layout text. With one, the bio is rendered as HTML.
        if (speaker.getSpeakerBio() != null) {
            ((TextView) rootView.findViewById(R.id.txt_speaker_bio)).setText(Html.fromHtml(speaker.getSpeakerBio()));
        }
        // The photo loads only when a URL is set and the image loader has been initialised;
        // otherwise the layout's default image stays.
        if (!TextUtils.isEmpty(speaker.getSpeakerImageURL()) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(speaker.getSpeakerImageURL(),
                    (ImageView) rootView.findViewById(R.id.img_speaker_photo));
        }
        ((EditText) rootView.findViewById(R.id.edit_notes)).setText(dao.getSpeakerNotes(speaker));
        rootView.findViewById(R.id.tab_details).setOnClickListener(this);
        rootView.findViewById(R.id.tab_notes).setOnClickListener(this);
        rootView.findViewById(R.id.tab_sessions).setOnClickListener(this);
        rootView.findViewById(R.id.btn_save_notes).setOnClickListener(this);
        // The order matters: sessions need the user id set above, showTab restores the shared tab
        // position, and changeMyShowStatus runs last, so the activity learns the state once the
        // views are filled.
        showSessions();
        showTab(lastSelectedTabPosition);
        changeMyShowStatus();
        return rootView;
    }

    private void showTab(int position) {
        // Saving the position here is what makes the next opened speaker start on the same tab.
        lastSelectedTabPosition = position;
        ((ViewFlipper) rootView.findViewById(R.id.speaker_pages)).setDisplayedChild(position);
        rootView.findViewById(R.id.tab_details).setSelected(position == 0);
        rootView.findViewById(R.id.tab_notes).setSelected(position == 1);
        rootView.findViewById(R.id.tab_sessions).setSelected(position == 2);
    }

    /** The speaker's sessions (each DAO read once) of each active schedule module (event types 1 to 6), a section each, with the module's check boxes. */
    private void showSessions() {
        TBConfig config = TBConfiguration.getInstence(getActivity()).getAppConfig();
        String id = String.valueOf(speaker.getSpeakerId());
        String userId = String.valueOf(speaker.getUserId());
        ArrayList<ScheduleModel> schedules = new ScheduleDAOImpl(getActivity()).getSchedulesForSpeaker(id, userId);
        ArrayList<ScheduleCloneModel> clones = new ScheduleCloneDAOImpl(getActivity()).getSchedulesForSpeaker(id, userId);
        ArrayList<ScheduleCloneModel> sixes = new ScheduleSixDAOImpl(getActivity()).getSchedulesForSpeaker(id, userId);
        SeparatedListAdapter sessions = new SeparatedListAdapter(getActivity());
        // A label is picked by event type minus one. For example, type 3 looks up "SCHEDULECLONE"
        // and type 6 looks up "SCHEDULESIX".
        String[] labels = {"SCHEDULE", "POSTER", "SCHEDULECLONE", "SCHEDULESUBCLONE", "SCHEDULEFIVE", "SCHEDULESIX"};
        for (int type = 1; type <= 6; type++) {
            AppModuleInfo module = config.getModuleInfo(labels[type - 1]);
            // Modules that are missing from the configuration or marked inactive get no section.
            if (module == null || module.getIs_active() == 0) {
                continue;
            }
            // Types 1 and 2 come from the schedule DAO's rows. Types 3 to 5 come from the clone
            // DAO's rows, and type 6 comes from the ScheduleSixDAOImpl rows.
            if (type <= 2) {
                ArrayList<ScheduleModel> rows = new ArrayList<ScheduleModel>();
                for (ScheduleModel row : schedules) {
                    if (row.getEventType() == type) {
                        rows.add(row);
                    }
                }
                ScheduleListAdapter adapter = new ScheduleListAdapter(getActivity(), rows, this);
                // Check boxes in these sections follow the configuration's My Schedule flag.
                adapter.setMyshowEnable(config.getMySchedule().getIs_active() == 1);
                // An adapter is built for every active module, but only a non-empty one becomes a
                // section.
                if (!rows.isEmpty()) {
                    sessions.addSection(module.getIcon_name(), adapter);
                }
            } else {
                ArrayList<ScheduleCloneModel> rows = new ArrayList<ScheduleCloneModel>();
                // For example, type 4 keeps only the clone rows whose event type is 4, while type
                // 6 filters the sixes list instead.
                for (ScheduleCloneModel row : type == 6 ? sixes : clones) {
                    if (row.getEventType() == type) {
                        rows.add(row);
                    }
                }
                ScheduleCloneListAdapter adapter = new ScheduleCloneListAdapter(getActivity(), rows, this);
                adapter.setForSpeakerDetail(true);
                // Each clone type asks ScheduleSixFragment separately whether its own My Schedule
                // is active.
                adapter.setMyshowCloneEnable(ScheduleSixFragment.isMyScheduleActive(getActivity(), type));
                if (!rows.isEmpty()) {
                    sessions.addSection(module.getIcon_name(), adapter);
                }
            }
        }
        ((ListView) rootView.findViewById(R.id.list_sessions)).setAdapter(sessions);
    }

    /** Opens a session's detail in the host. */
    @Override
    public void onFragmentInteraction(boolean isParent, ScheduleModel item, BaseFragment frg) {
        ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(frg);
    }

    /**
     * Both overloads ignore isParent and the item and forward only the fragment. The activity must
     * implement OnFragmentInteractionListener, or the cast throws ClassCastException.
     */
    @Override
    public void onFragmentInteraction(boolean isParent, ScheduleCloneModel item, BaseFragment frg) {
        ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(frg);
    }

    @Override
    public boolean onPermissionRequest() {
        return false;
    }

    /** Shows and reports whether the speaker is in My Schedule. */
    public void changeMyShowStatus() {
        // The state is read from the DAO on each call rather than from the model, so it reflects
        // the latest add or remove.
        boolean added = dao.isInMyShow("", String.valueOf(speaker.getSpeakerId()));
        if (addToMyshow != null) {
            addToMyshow.setText(added ? R.string.btn_removeFromschedule : R.string.btn_addToschedule);
        }
        // The activity is told only when it implements OnDataChangedListener; otherwise only the
        // button, if one is set, shows the state.
        if (getActivity() instanceof OnDataChangedListener) {
            ((OnDataChangedListener) getActivity()).onDataChangedListener(added);
        }
    }

    /** Adds the speaker to My Schedule, or removes it when it is there. */
    public void addToMyShow() {
        // The toggle is decided by re-querying the DAO, not by the button's current text.
        if (dao.isInMyShow("", String.valueOf(speaker.getSpeakerId()))) {
            dao.removeSpeakerToMyContacts(speaker);
        } else {
            dao.addSpeakerToMySchedule(speaker);
        }
        // Refreshing after the write keeps the button text and the activity's Boolean in step with
        // the stored state.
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
            case R.id.tab_sessions:
                showTab(2);
                break;
            case R.id.btn_save_notes:
                // the DAO takes the note's text in the name field
                SpeakerModel note = new SpeakerModel();
                // A fresh model is filled so the shown speaker's name field is left untouched;
                // only the id and user id are copied.
                note.setSpeakerId(speaker.getSpeakerId());
                note.setUserId(speaker.getUserId());
                note.setSpeakerName(((EditText) rootView.findViewById(R.id.edit_notes)).getText().toString());
                dao.editSpeakerNotes(note);
                // The toast is shown once the DAO call returns.
                TBToast.makeToast(getActivity(), getString(R.string.notes_saved), Toast.LENGTH_SHORT).show();
                break;
            default:
                // This is reached by the host's button and by any other view registered with this
                // listener whose id is not a tab or the save button.
                addToMyShow();
                break;
        }
    }
}

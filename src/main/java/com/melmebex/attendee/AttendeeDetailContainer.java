/*
 * Loads one attendee by id and builds a single text block from the fields that the privacy setting
 * allows. It then wires two buttons: one toggles the attendee in the user's contacts, the other
 * saves the note. The contacts button label and the value sent to the host activity both come from
 * re-reading the database after each change, not from in-memory state. mAttendee, mDAO and mUserId
 * are set in onCreateView, and onClick depends on them.
 */
package com.melmebex.attendee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melmebex.BaseFragment;
import com.melmebex.OnDataChangedListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.myprofile.PrivacySetting;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

/**
 * Detail pane of one attendee (argument "attendee_id"): the fields that the attendee's privacy
 * setting (else the event's) shows, add to or remove from my contacts, and the user's note.
 */
public class AttendeeDetailContainer extends BaseFragment implements View.OnClickListener {
    /**
     * AttendeeFragment looks for this same key in its arguments to decide whether to open this
     * detail.
     */
    public static final String ATTENDEE_ID = "attendee_id";
    private AttendeeDAOImpl mDAO;
    private AttendeeModel mAttendee;
    private View mRootView;
    private String mUserId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_detail, container, false);
        mDAO = new AttendeeDAOImpl(getActivity());
        mUserId = ((TBApplication) getActivity().getApplicationContext()).getUserId_2();
        // If no attendee is found, the pane shows "not available", hides the actions and returns
        // before any click listener is set, so onClick never runs with a null mAttendee.
        mAttendee = mDAO.getAttendeesDetails(getArguments().getString(ATTENDEE_ID));
        TextView name = (TextView) mRootView.findViewById(R.id.txt_name);
        if (mAttendee == null) {
            name.setText(R.string.data_not_available);
            mRootView.findViewById(R.id.detail_actions).setVisibility(View.GONE);
            return mRootView;
        }
        // The user id is set so that getAttendeesNotes below looks up this user's note on the
        // attendee.
        mAttendee.setUserId(mUserId);
        name.setText(TBUtils.join(" ", mAttendee.getFirstName(), mAttendee.getLastName()));
        // The attendee's own setting takes priority over the event-wide one. If neither exists,
        // shown stays null and every non-empty field is displayed.
        PrivacySetting p = mAttendee.getPrivacySettingObj() != null ? mAttendee.getPrivacySettingObj() : mDAO.getGlobalPrivacySetting();
        // values and shown are parallel arrays with 12 entries in the same order. A new field must
        // be added at the same position in both, or fields will be matched with the wrong privacy
        // flag.
        String[] values = {mAttendee.getTitle(), mAttendee.getCompanyName(), mAttendee.getEmail(), mAttendee.getPhone(),
                mAttendee.getOfficePhone(), mAttendee.getCity(), mAttendee.getState(), mAttendee.getCountry(),
                mAttendee.getWebsite(), mAttendee.getAttendeeTwitterHandle(), mAttendee.getLinkedInURL(), mAttendee.getAttendeeBio()};
        int[] shown = p == null ? null : new int[]{p.getTitle(), p.getCompany_name(), p.getEmail(), p.getPhone(),
                p.getOffice_phone(), p.getCity(), p.getState(), p.getCountry(),
                p.getWebsite(), p.getAttendee_twitter_handle(), p.getLinkedin_url(), p.getBio()};
        StringBuilder details = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // A field appears only if it is non-empty and its flag is non-zero. For example, a set
            // email with p.getEmail() == 0 is hidden, while an empty phone is skipped whatever its
            // flag.
            if (!TextUtils.isEmpty(values[i]) && (shown == null || shown[i] != 0)) {
                details.append(values[i]).append('\n');
            }
        }
        ((TextView) mRootView.findViewById(R.id.txt_details)).setText(details.toString().trim());
        ((EditText) mRootView.findViewById(R.id.edit_notes)).setText(mDAO.getAttendeesNotes(mAttendee));
        mRootView.findViewById(R.id.btn_my_show).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_save_note).setOnClickListener(this);
        showMyShowStatus();
        return mRootView;
    }

    /**
     * The label is set from a fresh database lookup, and the state is returned so that onClick can
     * pass it to the host activity.
     */
    private boolean showMyShowStatus() {
        boolean inMyShow = mDAO.isInMyShow(mUserId, String.valueOf(mAttendee.getAttendeeId()));
        ((Button) mRootView.findViewById(R.id.btn_my_show)).setText(inMyShow ? R.string.remove_from_contacts : R.string.add_to_contacts);
        return inMyShow;
    }

    @Override
    public void onClick(View v) {
        String attendeeId = String.valueOf(mAttendee.getAttendeeId());
        if (v.getId() == R.id.btn_my_show) {
            // The relation database queues the change for the next sync.
            if (mDAO.isInMyShow(mUserId, attendeeId)) {
                // The queued operation and the local relation change happen together in both
                // branches, so the local state and the pending sync stay in step.
                mDAO.insertOperation("tb_user_attendee_relation", "attendee_id", attendeeId, "delete", mUserId);
                mDAO.removeAttendeeToMyContacts(mAttendee);
            } else {
                mDAO.insertOperation("tb_user_attendee_relation", "attendee_id", attendeeId, "insert", mUserId);
                mDAO.addAttendeeToMyContacts(mUserId, attendeeId);
            }
            // The button is refreshed from the database after the change, and the host activity
            // gets the new state if it implements OnDataChangedListener.
            boolean inMyShow = showMyShowStatus();
            if (getActivity() instanceof OnDataChangedListener) {
                ((OnDataChangedListener) getActivity()).onDataChangedListener(inMyShow);
            }
        } else if (v.getId() == R.id.btn_save_note) {
            // editAttendeeNotes reads the note from the first-name field.
            AttendeeModel note = new AttendeeModel();
            // The note carries the attendee id and the user id, so it is saved for this user and
            // this attendee.
            note.setAttendeeId(mAttendee.getAttendeeId());
            note.setUserId(mUserId);
            note.setFirstName(((EditText) mRootView.findViewById(R.id.edit_notes)).getText().toString());
            mDAO.editAttendeeNotes(note);
            TBToast.makeToast(getActivity(), getString(R.string.note_saved), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Merges the user's attendee contacts and speaker contacts for the current website into one list,
 * attendees first. It keeps the speaker part aside so that open can tell which detail to show.
 */
package com.melmebex.myshow;

import com.google.gson.Gson;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeDetailContainer;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.speaker.SpeakerModel;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/** My contacts: the attendees, then the speakers, that I added; each opens its detail. */
public class MyShowMyContactsListFragment extends MyShowRowsFragment<MyContactsModel> {

    /**
     * Starts empty and is replaced on every load; open checks membership by identity, which works
     * because these same objects were appended to the shown list.
     */
    private ArrayList<MyContactsModel> mSpeakers = new ArrayList<MyContactsModel>();

    @Override
    protected ArrayList<MyContactsModel> load() {
        ArrayList<MyContactsModel> contacts = new AttendeeDAOImpl(getActivity()).getAttendeesInMyContacts(app().getUserId_2(), app().getmWebsiteId());
        mSpeakers = new SpeakerDAOImpl(getActivity()).getSpeakersInMyContacts(app().getUserId_2(), app().getmWebsiteId());
        // Appending after the attendees keeps every speaker below every attendee in the list.
        contacts.addAll(mSpeakers);
        return contacts;
    }

    @Override
    protected String[] row(MyContactsModel contact) {
        return new String[]{TBUtils.join(" ", contact.getFname(), contact.getLname()), TBUtils.join(", ", contact.getTitle(), contact.getInfo())};
    }

    @Override
    protected void open(MyContactsModel contact) {
        if (mSpeakers.contains(contact)) {
            // the speaker detail reads the speaker by its id
            SpeakerModel speaker = new SpeakerModel();
            speaker.setSpeakerId(Integer.parseInt(contact.getId()));
            mListener.navigateFragmentTo(MyShowModule.MYSHOW_MYCONTACTS_SPEAKER_DETAIL, args("arg_detail", new Gson().toJson(speaker)));
        } else {
            // An attendee's detail gets only its id, under AttendeeDetailContainer.ATTENDEE_ID.
            mListener.navigateFragmentTo(MyShowModule.MYSHOW_MYCONTACTS_ATTENDEE_DETAIL, args(AttendeeDetailContainer.ATTENDEE_ID, contact.getId()));
        }
    }
}

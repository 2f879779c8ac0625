package com.melmebex.myprofile;

import com.melmebex.attendee.AttendeeModel;

/**
 * The edit_profile request body: the attendee id (when editing) and the attendee.
 */
public class ProfileModel {

    private String attendee_id;
    private AttendeeModel attendee;

    public void setAttendee_id(String attendee_id) {
        this.attendee_id = attendee_id;
    }

    public void setAttendee(AttendeeModel attendee) {
        this.attendee = attendee;
    }

}

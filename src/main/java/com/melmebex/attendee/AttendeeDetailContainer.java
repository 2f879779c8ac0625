package com.melmebex.attendee;

import com.melmebex.BaseFragment;

/** Detail pane of one attendee. */
public class AttendeeDetailContainer extends BaseFragment {
}

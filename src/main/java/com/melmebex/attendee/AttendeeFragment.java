package com.melmebex.attendee;

import com.melmebex.BaseFragment;

/** The attendee list. */
public class AttendeeFragment extends BaseFragment {
}

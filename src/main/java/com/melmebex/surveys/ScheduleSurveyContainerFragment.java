package com.melmebex.surveys;

import com.melmebex.BaseFragment;

/** Detail pane of a session's survey. */
public class ScheduleSurveyContainerFragment extends BaseFragment {
}

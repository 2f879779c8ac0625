package com.melmebex.surveys;

import androidx.fragment.app.Fragment;

/** Detail pane of a session's surveys (arguments as ScheduleSurveyActivity's extras). */
public class ScheduleSurveyContainerFragment extends SurveyContainerFragment {

    @Override
    protected Fragment createPane() {
        return new ScheduleSurveysFragment();
    }
}

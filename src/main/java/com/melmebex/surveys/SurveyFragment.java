package com.melmebex.surveys;

import com.melmebex.BaseFragment;

/** A survey: the one of EXTRA_SURVEY_TYPE, or without it the session's survey. */
public class SurveyFragment extends BaseFragment {

    /** Argument: a SURVEY_TYPE. */
    public static final String EXTRA_SURVEY_TYPE = "EXTRA_SURVEY_TYPE";

    public enum SURVEY_TYPE {
        OVERALL_SURVEY
    }
}

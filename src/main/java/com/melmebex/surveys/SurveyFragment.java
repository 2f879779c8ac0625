/*
 * Builds a rating-and-comment survey and submits it in the background. The view sets the survey
 * kind and the subject line. A tap packs the answers into a JSON object and hands it to
 * SubmitSurveyTask, which reports back through onSuccess or onError. The context and the survey
 * object are kept from the tap so those callbacks can use them, and the submit button stays
 * disabled until either callback has run.
 */
package com.melmebex.surveys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.TBServiceInterface;
import com.melmebex.customViews.TBDialog;
import com.melmebex.speaker.SpeakerModel;
import com.melmebex.utility.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A survey: the one of EXTRA_SURVEY_TYPE, or without it the survey of the speaker in "arg_detail"
 * or else of the session (EXTRA_EVENT_ID). A rating and a comment go to the server through
 * SubmitSurveyTask; when the server can't be reached the survey is kept and sent with the next one.
 */
public class SurveyFragment extends BaseFragment implements View.OnClickListener, TBServiceInterface<String> {

    /** Argument: a SURVEY_TYPE. */
    public static final String EXTRA_SURVEY_TYPE = "EXTRA_SURVEY_TYPE";

    /**
     * Sent by name(), e.g. "SPEAKER_SURVEY", as the survey_type value.
     */
    public enum SURVEY_TYPE {
        OVERALL_SURVEY, SESSION_SURVEY, SPEAKER_SURVEY
    }

    private View rootView;
    private SURVEY_TYPE surveyType;
    private SpeakerModel speaker;
    /**
     * Rebuilt on each tap and kept so that onError can store it offline.
     */
    private JSONObject survey;
    /**
     * Captured at tap time, so callbacks have a context even after the fragment is detached.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_survey, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Null when the argument is absent; the kind is then derived below.
        surveyType = (SURVEY_TYPE) args.getSerializable(EXTRA_SURVEY_TYPE);
        // Gson returns null when "arg_detail" is missing.
        speaker = new Gson().fromJson(args.getString("arg_detail"), SpeakerModel.class);
        // An "arg_detail" with speaker id 42 gives SPEAKER_SURVEY; no "arg_detail", or an id of 0,
        // gives SESSION_SURVEY.
        if (surveyType == null) {
            // a session's own "arg_detail" carries no speaker id
            surveyType = speaker != null && speaker.getSpeakerId() != 0 ? SURVEY_TYPE.SPEAKER_SURVEY : SURVEY_TYPE.SESSION_SURVEY;
        }
        // Here speaker must be non-null, including when SPEAKER_SURVEY was passed in explicitly.
        if (surveyType == SURVEY_TYPE.SPEAKER_SURVEY) {
            ((TextView) rootView.findViewById(R.id.txt_survey_subject)).setText(
                    speaker.getSpeakerName() + " " + speaker.getSpeakerLastName());
        }
        rootView.findViewById(R.id.btn_submit_survey).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        context = getActivity();
        survey = new JSONObject();
        try {
            survey.put("survey_type", surveyType.name());
            survey.put("website_id", ((TBApplication) context.getApplicationContext()).getmWebsiteId());
            // event_id is added only when the argument exists, so an overall survey can go without
            // it.
            if (getArguments() != null && getArguments().containsKey("EXTRA_EVENT_ID")) {
                survey.put("event_id", getArguments().getInt("EXTRA_EVENT_ID"));
            }
            if (surveyType == SURVEY_TYPE.SPEAKER_SURVEY) {
                survey.put("speaker_id", speaker.getSpeakerId());
            }
            // The float rating is truncated, e.g. 3.5 becomes 3.
            survey.put("rating", (int) ((RatingBar) rootView.findViewById(R.id.survey_rating)).getRating());
            survey.put("answer", ((EditText) rootView.findViewById(R.id.edit_survey_answer)).getText().toString());
        } catch (JSONException e) {
            // The survey is still sent with whatever fields were put before the error.
            Logger.e("SurveyFragment", e.getMessage());
        }
        // Disabled so that only one submission runs at a time; showMessage turns it back on.
        v.setEnabled(false);
        new SubmitSurveyTask(context, this).execute(survey);
    }

    /**
     * Clears the form so the same answer is not sent twice.
     */
    @Override
    public void onSuccess(String message) {
        ((RatingBar) rootView.findViewById(R.id.survey_rating)).setRating(0);
        ((EditText) rootView.findViewById(R.id.edit_survey_answer)).setText("");
        showMessage(message);
    }

    /** Shows the server's message; a survey the server never answered is kept for the next one. */
    @Override
    public void onError(String message, Boolean errorFlag) {
        // Only this exact resource message means the server never answered; any other message is
        // shown as is, and the survey is dropped.
        if (context.getString(R.string.survey_error_occure).equals(message)) {
            new SurveyDAOImpl(context).addOfflineSurvey(survey);
            message = context.getString(R.string.survey_saved_offline);
        }
        showMessage(message);
    }

    private void showMessage(String message) {
        // Re-enabled even when detached, so a later view is not left locked.
        rootView.findViewById(R.id.btn_submit_survey).setEnabled(true);
        // The dialog shows only while the fragment is attached.
        if (isAdded()) {
            TBDialog.show(context, message);
        }
    }
}

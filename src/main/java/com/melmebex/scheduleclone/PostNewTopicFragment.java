/*
 * Collects a topic title and description, posts them to the server as JSON, then reloads the local
 * events table before closing the form. onCreateView inflates the form, wires the tablet-only
 * buttons and, when a schedule_event_type argument is present, swaps in configured labels and
 * hints. save() validates the input, stamps the current date and time in the configured time zone,
 * and starts HttpAsyncTaskNew. On an accepted response, LoadDatabaseTableTask reloads tb_events
 * from the stored last-update value. The inputs are cleared and the form is closed only when that
 * reload succeeds. The progress dialog shown at the start is dismissed on every callback path
 * while the form is still added; a form left meanwhile ignores the replies.
 */
package com.melmebex.scheduleclone;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.network.LoadDatabaseTableTask;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form for posting a new topic.
 *
 */
public class PostNewTopicFragment extends Fragment implements View.OnClickListener, PostSaveListener {
    public EditText titleInput, descriptionInput;
    public boolean isTablet;
    public TextView titleLabel, descriptionLabel;
    /**
     * Key prefix for the configured labels; it stays "ScheduleClone" for event type 3 and for any
     * value other than 4 or 5.
     */
    public String labelPrefix = "ScheduleClone";
    /**
     * Labels returned by getModuleLabels; this stays null when no nonzero event type arrives.
     */
    public JsonObject moduleLabels;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_post_new_topic, container, false);
        titleInput = (EditText) rootView.findViewById(R.id.topic_title);
        titleLabel = (TextView) rootView.findViewById(R.id.topic_title_label);

        descriptionInput = (EditText) rootView.findViewById(R.id.topic_description);
        descriptionLabel = (TextView) rootView.findViewById(R.id.topic_description_label);

        isTablet = TBUtils.isTablet(getActivity());
        // The in-layout Save and Back buttons are wired only on tablets; on phones the host
        // activity's Save menu item calls save() instead.
        if (isTablet) {
            rootView.findViewById(R.id.btn_save).setOnClickListener(this);
            rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        }
        // Bundle.getInt gives 0 for a missing key, and 0 leaves the labels and hints from the
        // layout untouched.
        int eventType = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            eventType = bundle.getInt("schedule_event_type");
        }
        if (eventType != 0) {
            // Example: type 4 sets the prefix to ScheduleSubClone, so the keys become
            // ScheduleSubClone_Title, ScheduleSubClone_TitlePlaceholder and so on; type 6 keeps
            // the ScheduleClone keys.
            switch (eventType) {
                case 3:
                    labelPrefix = "ScheduleClone";
                    break;
                case 4:
                    labelPrefix = "ScheduleSubClone";
                    break;
                case 5:
                    labelPrefix = "ScheduleFive";
                    break;
            }
            // The four keys are requested with empty values; the code below reads each of them
            // from the result directly, so the returned object must contain all four.
            JsonObject keys = new JsonObject();
            keys.addProperty(labelPrefix + "_Title", "");
            keys.addProperty(labelPrefix + "_TitlePlaceholder", "");
            keys.addProperty(labelPrefix + "_Description", "");
            keys.addProperty(labelPrefix + "_DescriptionPlaceholder", "");
            TBConfiguration tbConfiguration = TBConfiguration.getInstence(getActivity().getApplicationContext());
            moduleLabels = tbConfiguration.getModuleLabels(keys);

            // An empty configured text keeps the layout's own label or hint; only non-empty texts
            // replace it.
            if (!TextUtils.isEmpty(moduleLabels.get(labelPrefix + "_Title").getAsString())) {
                titleLabel.setText(moduleLabels.get(labelPrefix + "_Title").getAsString());
            }
            if (!TextUtils.isEmpty(moduleLabels.get(labelPrefix + "_TitlePlaceholder").getAsString())) {
                titleInput.setHint(moduleLabels.get(labelPrefix + "_TitlePlaceholder").getAsString());
            }
            if (!TextUtils.isEmpty(moduleLabels.get(labelPrefix + "_Description").getAsString())) {
                descriptionLabel.setText(moduleLabels.get(labelPrefix + "_Description").getAsString());
            }
            if (!TextUtils.isEmpty(moduleLabels.get(labelPrefix + "_DescriptionPlaceholder").getAsString())) {
                descriptionInput.setHint(moduleLabels.get(labelPrefix + "_DescriptionPlaceholder").getAsString());
            }
        }


        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Any other clicked view, which on tablets means the back button, pops this form off the
        // fragment back stack.
        switch (v.getId()) {
            case R.id.btn_save:
                save();
                break;
            default:
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void save() {
        // TextUtils.isEmpty checks only length, so a title or description of only spaces passes
        // validation.
        if (TextUtils.isEmpty(titleInput.getText().toString())) {
            TBToast.makeToast(getActivity(), "Please enter Topic Title.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(descriptionInput.getText().toString())) {
            TBToast.makeToast(getActivity(), "Please enter Topic description.", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // One Calendar instant feeds both formatters, so the date and the time describe the same
        // moment.
        Calendar now = Calendar.getInstance();
        String date = "";
        String currentTime = "";
        // If formatting throws, date and currentTime stay empty strings and the request is still
        // sent with those values.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            formatter.setTimeZone(TBConfiguration.getInstence(getActivity()).getTimeZoneObject());
            date = formatter.format(now.getTime());

            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            time.setTimeZone(TBConfiguration.getInstence(getActivity()).getTimeZoneObject());
            // The full timestamp is formatted and split at its single space, which keeps only the
            // HH:mm:ss part.
            currentTime = time.format(now.getTime()).split(" ")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        String event_type = "";
        String parent_id = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing argument keys come back as 0 and are sent as "0"; with no bundle at all,
            // both fields are sent as empty strings.
            event_type = String.valueOf(bundle.getInt("schedule_event_type"));
            parent_id = String.valueOf(bundle.getInt("parent_id"));

        }

        // Positional parameters for HttpAsyncTaskNew: [0] endpoint URL, [1] JSON body, [2] user
        // token.
        String[] param = new String[3];

        JSONObject postJson = new JSONObject();
        try {
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, "Adding Topic..");
            JSONArray topicArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_type", event_type);
            jsonObject.put("parent_id", parent_id);
            jsonObject.put("event_date", date);
            jsonObject.put("event_time", currentTime);
            jsonObject.put("title", titleInput.getText());
            jsonObject.put("description", descriptionInput.getText());
            topicArray.put(jsonObject);
            // Request body shape: {"topics":[{event_type, parent_id, event_date, event_time,
            // title, description}]}, always a one-element array.
            postJson.put("topics", topicArray);

            param[0] = getString(R.string.server_url) + getString(R.string.add_topics);

            AsyncTask<String, Void, String> task = new HttpAsyncTaskNew(new ServiceInterfaceNew() {
                public void handleResponse(String data, final String message, String status) {
                    // A form that was left or rebuilt meanwhile has no activity to report to.
                    if (!isAdded()) {
                        return;
                    }
                    // The post counts as accepted only when status is "0" and data is "1"; any
                    // other reply toasts the server message and leaves the typed text in place.
                    if (status.equals("0") && data.equals("1")) {
                        TBApplication application = (TBApplication) getActivity().getApplicationContext();
                        final String mWebsiteId = application.getmWebsiteId();
                        DatabaseHandler db = new DatabaseHandler(getActivity());
                        // The last-update value for the current website is passed on as the reload
                        // task's third argument, or as an empty string when none is stored.
                        String lastUpdate = db.getRecordTbCheckUpdate(mWebsiteId);
                        LoadDatabaseTableTask loadDatabaseTableTask = new LoadDatabaseTableTask(getActivity(),
                                new ServiceInterface() {
                                    public void handleResult(Boolean success) {
                                        if (!isAdded()) {
                                            return;
                                        }
                                        // On tablets the form lives on the fragment back stack, so
                                        // the keyboard is hidden and the stack is popped; on
                                        // phones the whole host activity is finished.
                                        if (success) {
                                            progressDialog.dismiss();
                                            titleInput.setText("");
                                            descriptionInput.setText("");
                                            TBToast.makeToast(getActivity(), message, Toast.LENGTH_SHORT).show();
                                            if (TBUtils.isTablet(getActivity())) {
                                                InputMethodManager imm = (InputMethodManager) getActivity()
                                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(rootView.findViewById(R.id.btn_save)
                                                        .getWindowToken(), 0);
                                                getFragmentManager().popBackStack();
                                            } else {
                                                getActivity().finish();
                                            }

                                        } else {
                                            // The reload failed even though the server accepted
                                            // the topic; the fields keep their text and only a
                                            // generic toast is shown.
                                            progressDialog.dismiss();
                                            TBToast.makeToast(getActivity(), "Something went wrong..!!",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }

                                    @Override
                                    public void onComplete(Object result) {
                                        // The task's result is cast to Boolean, so it must deliver
                                        // a Boolean.
                                        handleResult((Boolean) result);
                                    }

                                });
                        loadDatabaseTableTask.execute("tb_events", mWebsiteId,
                                TextUtils.isEmpty(lastUpdate) ? "" : lastUpdate);
                    } else
                    {
                        progressDialog.dismiss();
                        TBToast.makeToast(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onComplete(Object data, String message, String status) {
                    // The response payload is cast to String before the status and data checks
                    // above.
                    handleResponse((String) data, message, status);
                }
            });


            param[1] = postJson.toString();
            param[2] = ((TBApplication) getActivity().getApplicationContext()).getUserToken();

            // The request runs asynchronously, so save() returns at once while the progress dialog
            // stays up until a callback dismisses it.
            task.execute(param);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}

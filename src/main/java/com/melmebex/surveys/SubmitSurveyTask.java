/*
 * Sends surveys to the server off the main thread. Surveys stored offline are read from
 * SurveyDAOImpl, the survey passed to execute is appended, and the whole array is posted with the
 * user's token. The reply sets resultMessage and errorFlag, and onPostExecute reports success or
 * error to the listener on the main thread.
 */
package com.melmebex.surveys;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.TBServiceInterface;
import com.melmebex.network.HttpClientNew;
import com.melmebex.utility.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitSurveyTask extends AsyncTask<JSONObject, Void, Boolean> {
	
	public final String logTag = this.getClass().getName();
	@Override
	public Boolean doInBackground(JSONObject... param) {
		return submitSurveys(param);
	}
	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// With no listener the outcome is simply dropped.
		if (listener == null) {
			return;
		}
		if (result) {
			listener.onSuccess(resultMessage);
		} else {
			listener.onError(resultMessage, errorFlag);
		}
	}

	public TBServiceInterface listener;
	public Context context;
	public String resultMessage;
	public Boolean errorFlag = false;

	/**
	 * Constructor to call Asyn task
	 * @param context
	 * @param listener callback interface
	 */
	public SubmitSurveyTask(Context context, TBServiceInterface<String> listener) {
		this.context = context;
		this.listener =  listener;
	}

	public boolean submitSurveys(JSONObject... param) {
		boolean result = false;
		// This default message stays if the request or parsing throws, or if the reply has an
		// unrecognised result.
		resultMessage = context.getString(R.string.survey_error_occure);
		String url = context.getString(R.string.server_url)
				+context.getString(R.string.survey_result_add_url); 
		SurveyDAOImpl surveyDAOImpl = new SurveyDAOImpl(context);
		JSONArray array = surveyDAOImpl.getOfflineSurveys();
		if (param != null && param.length>0) {
			// Only the first argument is sent; any further ones are ignored.
			array.put(param[0]);
		}
		// With nothing stored and nothing passed, the task counts as a success without a network
		// call.
		if (array.length() > 0) {
			try {
				JSONObject object = new JSONObject();
				object.put("", array);
				Logger.d(logTag, url+"?data="+object.toString());
				String response = HttpClientNew.POST1(url, array.toString(), ((TBApplication)context.getApplicationContext()).getUserToken());

				JSONObject jsonObject = new JSONObject(response);
				if (!TextUtils.isEmpty(jsonObject.getString("result"))) {
					// Result codes: "1" is success, "2" is an error with errorFlag set, and a
					// result containing "Invalid" is an error with errorFlag cleared.
					if ("1".equalsIgnoreCase(jsonObject.getString("result"))) {
						result = true;
						resultMessage = jsonObject.getString("message");
						// Stored surveys are cleared only when the array held more than the passed
						// ones. For example, 2 stored plus 1 passed gives 1 != 3, so the stored
						// rows are deleted; 0 stored gives 1 == 1, and nothing is deleted.
						if (param != null && param.length != array.length()) {
							int recordCount = surveyDAOImpl.deleteAllOfflineSurvey();
							Logger.d(logTag, "Records deleted: "+recordCount);
						}

					} else if ("2".equalsIgnoreCase(jsonObject.getString("result"))) {
						errorFlag = true;
						resultMessage = jsonObject.getString("message");
					} else if (jsonObject.getString("result").contains("Invalid")) {
						errorFlag = false;
						resultMessage = jsonObject.getString("message");
					}
				}
				Logger.d(logTag, "Message: "+resultMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			result = true;
			Logger.d(logTag, "No offline surveys to send..");
		}
		return result;
	}
}

package com.melmebex.surveys;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The surveys of the event's sessions (tb_surveys) and the answered surveys kept offline until
 * they are sent (tb_offline_surveys, one JSON object a row).
 */
public class SurveyDAOImpl {

    private static final String TAG = "SurveyDAOImpl";
    private final DatabaseHandler mHandler;

    public SurveyDAOImpl(Context context) {
        mHandler = new DatabaseHandler(context);
    }

    /** The stored answered surveys; empty when there are none. */
    public JSONArray getOfflineSurveys() {
        JSONArray surveys = new JSONArray();
        try {
            Cursor cursor = mHandler.open().rawQuery("SELECT survey FROM tb_offline_surveys", null);
            while (cursor.moveToNext()) {
                surveys.put(new JSONObject(cursor.getString(0)));
            }
            cursor.close();
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            mHandler.close();
        }
        return surveys;
    }

    /** Keeps an answered survey until it can be sent with the next one. */
    public void addOfflineSurvey(JSONObject survey) {
        try {
            ContentValues values = new ContentValues();
            values.put("survey", survey.toString());
            mHandler.open().insert("tb_offline_surveys", null, values);
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            mHandler.close();
        }
    }

    /** Deletes the stored answered surveys; returns how many there were. */
    public int deleteAllOfflineSurvey() {
        try {
            return mHandler.open().delete("tb_offline_surveys", "1", null);
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
            return 0;
        } finally {
            mHandler.close();
        }
    }

    /** Whether the session has an active survey. */
    public boolean hasSurvey(String eventId) {
        try {
            Cursor cursor = mHandler.open().rawQuery("SELECT survey_id FROM tb_surveys WHERE is_active = 1 AND event_id = ?", new String[]{eventId});
            boolean hasSurvey = cursor.getCount() > 0;
            cursor.close();
            return hasSurvey;
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
            return false;
        } finally {
            mHandler.close();
        }
    }
}

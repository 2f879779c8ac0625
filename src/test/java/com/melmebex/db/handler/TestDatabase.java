/*
 * Shared fixture for the tests in this document. fill() writes ROWS in order and then loads the
 * configuration for event 571 into TBConfiguration; screens and DAOs built later read their
 * settings and paths from there. Callers therefore run fill() before creating activities or DAOs.
 * query() reads either the main or the relation database back as one string for compact
 * assertions.
 */
package com.melmebex.db.handler;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.utility.TBConfiguration;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Fills the database through DatabaseHandler with a few rows of one event (571) and loads the
 * event's configuration from it, as the app does.
 */
public class TestDatabase {

    /**
     * Event id used in the rows below and by tests that build models or queries for this event.
     */
    public static final String WEBSITE_ID = "571";

    /**
     * Common prefix of each tb_events row; it ends in a comma and leaves the object open, so each
     * row adds its own fields and the closing brace.
     */
    private static final String EVENT = "{'website_id':571,'is_active':1,'is_custom':0,'event_user_id':0,'event_sem':'','hasSubevent':'No',";
    /**
     * Each entry is {table, JSON row}, inserted in this order; org.json accepts the single-quoted
     * keys. The config and path_config values are JSON text stored as strings. Events come in
     * pairs of the same type and date that differ by custom1 "VIP", and speaker 1 hosts sessions 3
     * to 6. Zeta and featured Acme have type 1 with codes Z1 and A1 and custom2 values 5 and 10.
     * Acme Clone is type 42 with no code, and the customization row's custom3 15 is the game's
     * minimum score.
     */
    private static final String[][] ROWS = {
            {"tb_websites", "{'website_id':571,'parent_id':0,'event_name':'Expo','is_live':1,"
                    + "'config':'{\"HasIndividualMembers\":{\"is_active\":\"1\"}}',"
                    + "'path_config':'{\"base_path\":\"http://host/\",\"speaker_photos_large\":\"speakers/\",\"attendee_photo\":\"attendees/\"}'}"},
            {"tb_websites", "{'website_id':572,'parent_id':571,'event_name':'Child Expo','is_live':1}"},
            {"tb_events", EVENT + "'event_id':1,'event_type':1,'parent_id':0,'event_name':'Opening','event_date':'2025-06-10','event_start_time':'09:00','event_end_time':'10:00','custom1':''}"},
            {"tb_events", EVENT + "'event_id':2,'event_type':1,'parent_id':0,'event_name':'Closing','event_date':'2025-06-10','event_start_time':'16:00','event_end_time':'17:00','custom1':'VIP'}"},
            {"tb_events", EVENT + "'event_id':3,'event_type':3,'parent_id':0,'event_name':'Clone Talk','event_date':'2025-06-11','event_start_time':'14:00','event_end_time':'15:00','custom1':''}"},
            {"tb_events", EVENT + "'event_id':4,'event_type':3,'parent_id':0,'event_name':'Clone Dinner','event_date':'2025-06-11','event_start_time':'18:00','event_end_time':'20:00','custom1':'VIP'}"},
            {"tb_events", EVENT + "'event_id':5,'event_type':6,'parent_id':0,'event_name':'Gala','event_date':'2025-06-12','event_start_time':'19:00','event_end_time':'22:00','custom1':'','month_id':1}"},
            {"tb_events", EVENT + "'event_id':6,'event_type':6,'parent_id':0,'event_name':'VIP Gala','event_date':'2025-06-12','event_start_time':'20:00','event_end_time':'21:00','custom1':'VIP','month_id':1}"},
            {"tb_calendar_month", "{'month_id':1,'month':'June','is_expand':1,'is_active':1,'order_index':1}"},
            {"tb_event_handouts", "{'handout_id':1,'event_id':1,'handout_name':'Slides','handout_file_name':'slides.pdf','is_pdf':1,'is_active':1,'order_index':1}"},
            {"tb_speakers", "{'speaker_id':1,'website_id':571,'speaker_type_id':1,'speaker_name':'Ann','speaker_last_name':'Lee','speaker_company_name':'Acme','featured_speaker':'0','order_index':1,'is_active':1}"},
            {"tb_speakers", "{'speaker_id':2,'website_id':571,'speaker_type_id':1,'speaker_name':'Zed','speaker_last_name':'Young','speaker_company_name':'Bolt','featured_speaker':'1','order_index':1,'is_active':1}"},
            {"tb_speaker_photo", "{'speaker_id':1,'photo_file_name':'ann.jpg','is_active':1}"},
            {"tb_speaker_sess_relation", "{'speaker_id':1,'session_id':3,'role_type':'Host'}"},
            {"tb_speaker_sess_relation", "{'speaker_id':1,'session_id':4,'role_type':'Host'}"},
            {"tb_speaker_sess_relation", "{'speaker_id':1,'session_id':5,'role_type':'Host'}"},
            {"tb_speaker_sess_relation", "{'speaker_id':1,'session_id':6,'role_type':'Host'}"},
            {"tb_attendees", "{'attendee_id':1,'first_name':'Ann','last_name':'Smith','company_name':'Acme','industry1':'Tech','attendee_type':'individual','privacy_settings':'{\"title\":\"0\",\"attendee_bio\":\"1\"}','photo_name':'ann.jpg','is_active':1,'is_visible':1}"},
            {"tb_attendees", "{'attendee_id':2,'first_name':'Bob','last_name':'Jones','company_name':'Bolt','industry1':'Food','attendee_type':'individual','is_active':1,'is_visible':1}"},
            {"tb_attendees", "{'attendee_id':3,'first_name':'Cat','last_name':'Ames','company_name':'Corp','attendee_type':'company','is_active':1,'is_visible':1}"},
            {"tb_exhibitor", "{'exhibitor_id':1,'website_id':571,'exhibitor_type_id':1,'exhibitor_name':'Zeta','featured_exhibitor':'0','custom1':'Z1','custom2':'5','is_active':1}"},
            {"tb_exhibitor", "{'exhibitor_id':2,'website_id':571,'exhibitor_type_id':1,'exhibitor_name':'Acme','featured_exhibitor':'1','custom1':'A1','custom2':'10','is_active':1}"},
            {"tb_exhibitor", "{'exhibitor_id':3,'website_id':571,'exhibitor_type_id':42,'exhibitor_name':'Acme Clone','is_active':1}"},
            {"tb_exhibitor_handouts", "{'handout_id':1,'website_id':571,'exhibitor_id':2,'handout_name':'Brochure','handout_file_name':'b.pdf','is_pdf':1,'is_active':1,'order_index':1}"},
            {"tb_customization", "{'fieldType':'EXHIBITOR_GAME','custom3':'15'}"},
    };

    /** Fills the database and loads the event's configuration; returns the application. */
    public static Context fill() throws Exception {
        // Always the Robolectric application, so all tests share this context; it is returned and
        // cast to TBApplication by callers.
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHandler db = new DatabaseHandler(context);
        for (String[] row : ROWS) {
            db.insertRecord(new JSONObject(row[1]), row[0]);
        }
        // Reads the configuration back from the tb_websites row just written, so this must come
        // after the loop.
        TBConfiguration.getInstence(context).loadConfiguration(db.getConfiguration(WEBSITE_ID));
        return context;
    }

    /** The rows of a query on the main or the relation database, as "a,b;c,d". */
    public static String query(boolean relation, String sql) throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // relation selects relOpen's database, otherwise the main one is opened.
        Cursor cursor = (relation ? db.relOpen() : db.open()).rawQuery(sql, null);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // ";" goes before the first column of each row after the first, and "," before
                // each later column; rows (2,insert) and (3,delete) give "2,insert;3,delete", and
                // no rows give "".
                rows.append(i == 0 ? (rows.length() > 0 ? ";" : "") : ",").append(cursor.getString(i));
            }
        }
        cursor.close();
        // Both close calls run whichever database was opened.
        db.close();
        db.relClose();
        return rows.toString();
    }
}

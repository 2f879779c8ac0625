/*
 * Runs the sync in the background. queuedOperations reads every row of the relation database's tb
 * tables into one operations array and notes the last rowid read per table. The request then goes
 * to the sync URL. On success, store empties and refills the local tables from the reply, the sent
 * queue rows are deleted up to the noted rowids, and the marker, preference and configuration are
 * written. LoadDatabaseTableTask also uses store, to add rows without clearing.
 */
package com.melmebex.network;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The full data sync of the current website: sends the my-show changes queued offline in the
 * relation database, then fills the local tables with the server's rows and stores the new
 * last-update marker (tb_check_update, latest_time) and configuration. The result is the server's
 * message, or null when the sync failed. With multiEvent the event's child events come too.
 */
public class SyncAsyncTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "SyncAsyncTask";
    private final Context context;
    private final ServiceInterface<String> listener;
    private final boolean multiEvent;

    public SyncAsyncTask(Context context, ServiceInterface<String> listener) {
        this(context, listener, false);
    }

    public SyncAsyncTask(Context context, ServiceInterface<String> listener, boolean multiEvent) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.multiEvent = multiEvent;
    }

    @Override
    protected String doInBackground(Void... params) {
        TBApplication application = (TBApplication) context;
        String websiteId = application.getmWebsiteId();
        DatabaseHandler db = new DatabaseHandler(context);
        // queuedOperations fills this map of table name to last rowid read. After a successful
        // reply it is used to delete only the rows that were sent.
        Map<String, Long> sent = new HashMap<String, Long>();
        try {
            JSONObject request = new JSONObject();
            request.put("website_id", websiteId);
            request.put("user_id", application.getUserId_2());
            request.put("multievents", multiEvent ? "1" : "0");
            request.put("operations", queuedOperations(db, sent));
            JSONObject reply = HttpClientNew.call(context, R.string.sync_url, request);
            // On failure nothing is deleted from the queue, so the same operations are sent again
            // on the next sync.
            if (!HttpClientNew.succeeded(reply)) {
                Logger.e(TAG, reply.optString("message"));
                return null;
            }
            JSONObject result = reply.getJSONObject("result");
            // The local tables are refilled before the queue is trimmed; if storing throws, the
            // queued rows stay.
            store(context, result.getJSONObject("tables"), true);
            SQLiteDatabase relation = db.relOpen();
            try {
                for (Map.Entry<String, Long> table : sent.entrySet()) {
                    // Deleting by rowid <= the noted value keeps rows queued after they were read.
                    // For example, with rows 1–5 sent and row 6 added meanwhile, row 6 stays.
                    relation.delete(table.getKey(), "rowid <= ?", new String[]{String.valueOf(table.getValue())});
                }
            } finally {
                db.relClose();
            }
            JSONObject marker = new JSONObject();
            marker.put("website_id", websiteId);
            marker.put("last_update", result.getString("latest_time"));
            // One tb_check_update row holds the website id and the new marker. latest_time also
            // goes to preferences, where GetConfigurationTask reads it for its URL.
            db.insertRecord(marker, "tb_check_update");
            TBUtils.addPreferences("latest_time", result.getString("latest_time"), context);
            TBConfiguration.getInstence(context).loadConfiguration(db.getConfiguration(websiteId));
            // optString gives "" when the reply has no message, so null still means only failure.
            return reply.optString("message");
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return null;
        }
    }

    /** Every row of the relation database's queue tables, with its table name; notes the last rowid per table. */
    private static JSONArray queuedOperations(DatabaseHandler db, Map<String, Long> sent) throws Exception {
        JSONArray operations = new JSONArray();
        SQLiteDatabase relation = db.relOpen();
        try {
            // In LIKE, _ matches any one character, so this selects every table whose name is "tb"
            // followed by at least one more character.
            Cursor tables = relation.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'tb_%'", null);
            while (tables.moveToNext()) {
                // rowid is selected as column 0 so the loop from column 1 copies only the table's
                // own columns.
                Cursor rows = relation.rawQuery("SELECT rowid, * FROM " + tables.getString(0), null);
                while (rows.moveToNext()) {
                    JSONObject operation = new JSONObject();
                    operation.put("table", tables.getString(0));
                    for (int i = 1; i < rows.getColumnCount(); i++) {
                        // Every value is sent as text through getString.
                        operation.put(rows.getColumnName(i), rows.getString(i));
                    }
                    operations.put(operation);
                    // This is overwritten on every row, so the value left is the rowid of the last
                    // row read from that table.
                    sent.put(tables.getString(0), rows.getLong(0));
                }
                rows.close();
            }
            tables.close();
        } finally {
            db.relClose();
        }
        return operations;
    }

    /** Stores the rows of each table ({table: [rows]}) that the local database has; replace empties the table first. */
    static void store(Context context, JSONObject tables, boolean replace) throws Exception {
        DatabaseHandler db = new DatabaseHandler(context);
        Set<String> local = new HashSet<String>();
        for (String name : db.getTableNames()) {
            local.add(name);
        }
        SQLiteDatabase database = db.open();
        database.beginTransaction();
        try {
            for (Iterator<String> names = tables.keys(); names.hasNext(); ) {
                String table = names.next();
                // Tables in the reply that the local database does not have are skipped without
                // error.
                if (!local.contains(table)) {
                    continue;
                }
                // With replace, a table is emptied even when its row array is empty, so an empty
                // array clears it.
                if (replace) {
                    db.deleteAllRecordsNormally(table);
                }
                JSONArray rows = tables.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    db.insertRecordsNormally(rows.getJSONObject(i), table);
                }
            }
            // Marking success before endTransaction commits the transaction. An exception skips
            // this line, and endTransaction then rolls the transaction back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            db.close();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onComplete(result);
    }
}

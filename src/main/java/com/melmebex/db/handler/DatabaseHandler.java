package com.melmebex.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.utility.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The app's SQLite access, to the databases of the current website (each event keeps its own, so
 * switching between a parent and a child event keeps both). The main database holds the event's content (tables of the asset
 * schema.sql, filled by the sync); the relation database holds the my-show changes made offline
 * (relation_schema.sql). Every handler shares the same two connections; open() / relOpen() hold a
 * reference on them until the matching close() / relClose().
 */
public class DatabaseHandler {

    public enum CSVTYPE {
        SCHEDULE
    }

    private static final String TAG = "DatabaseHandler";
    private static DatabaseHandler sInstance;
    private static Helper sMain;
    private static Helper sRelation;

    private final Context mContext;
    private SQLiteDatabase mDatabase;
    private SQLiteDatabase mRelDatabase;
    private int mOpenCount;
    private int mRelOpenCount;
    /** Column names by table, read once per table. */
    private final HashMap<String, String[]> mColumns = new HashMap<String, String[]>();

    public DatabaseHandler(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DatabaseHandler getDatabaseInstence(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHandler(context);
        }
        return sInstance;
    }

    /** Closes the shared connections, so the next use opens the databases afresh. */
    public static synchronized void clearDatabaseInstence() {
        if (sMain != null) {
            sMain.close();
        }
        if (sRelation != null) {
            sRelation.close();
        }
        sMain = null;
        sRelation = null;
        sInstance = null;
    }

    private static synchronized SQLiteDatabase acquire(Context context, boolean relation) throws SQLException {
        try {
            String websiteId = ((TBApplication) context).getmWebsiteId();
            if (sMain == null || sMain.mContext != context || !sMain.getDatabaseName().startsWith(websiteId + "_")) {
                sMain = new Helper(context, websiteId + "_" + context.getString(R.string.database_name), "schema.sql");
                sRelation = new Helper(context, websiteId + "_" + context.getString(R.string.relation_database_name), "relation_schema.sql");
            }
            SQLiteDatabase database = (relation ? sRelation : sMain).getWritableDatabase();
            database.acquireReference();
            return database;
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public SQLiteDatabase open() throws SQLException {
        mDatabase = acquire(mContext, false);
        mOpenCount++;
        return mDatabase;
    }

    public void close() {
        if (mOpenCount > 0) {
            mOpenCount--;
            mDatabase.releaseReference();
        }
    }

    public SQLiteDatabase relOpen() throws SQLException {
        mRelDatabase = acquire(mContext, true);
        mRelOpenCount++;
        return mRelDatabase;
    }

    public void relClose() {
        if (mRelOpenCount > 0) {
            mRelOpenCount--;
            mRelDatabase.releaseReference();
        }
    }

    /** The names of all tables of the main database, android_metadata included. */
    public Iterable<String> getTableNames() {
        ArrayList<String> names = new ArrayList<String>();
        try {
            open();
            Cursor cursor = mDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            close();
        }
        return names;
    }

    /** Empties the table on the database the caller opened. */
    public void deleteAllRecordsNormally(String table) {
        mDatabase.delete(table, null, null);
    }

    public void deleteAllRecords(String table) {
        try {
            open();
            deleteAllRecordsNormally(table);
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            close();
        }
    }

    /** Deletes the stored child events of the parent website. */
    public void deleteChildOf(String parentWebsiteId) {
        try {
            open();
            mDatabase.delete("tb_websites", "parent_id = ?", new String[]{parentWebsiteId});
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            close();
        }
    }

    /**
     * Stores a row given as JSON keyed by column name, on the database the caller opened; keys
     * that are not columns of the table are left out, and a row with the same key is replaced.
     * Returns the row id, -1 on failure.
     */
    public long insertRecordsNormally(JSONObject row, String table) {
        ContentValues values = new ContentValues();
        String[] columns = mColumns.get(table);
        if (columns == null) {
            Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            columns = cursor.getColumnNames();
            cursor.close();
            mColumns.put(table, columns);
        }
        for (String column : columns) {
            Object value = row.opt(column);
            if (value != null) {
                values.put(column, value == JSONObject.NULL ? null : value.toString());
            }
        }
        return mDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** As insertRecordsNormally, opening the database itself; true when the row was stored. */
    public boolean insertRecord(JSONObject row, String table) {
        try {
            open();
            return insertRecordsNormally(row, table) != -1;
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
            return false;
        } finally {
            close();
        }
    }

    /** The website's last-update marker stored by the sync; "" when there is none. */
    public String getRecordTbCheckUpdate(String websiteId) {
        String lastUpdate = "";
        try {
            open();
            Cursor cursor = mDatabase.rawQuery("SELECT last_update FROM tb_check_update WHERE website_id = ?", new String[]{websiteId});
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                lastUpdate = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            close();
        }
        return lastUpdate;
    }

    /** The stored row of the website, with its configuration; null when there is none. */
    public TBWebsiteModel getConfiguration(String websiteId) {
        ArrayList<TBWebsiteModel> websites = getWebsites("website_id = ?", websiteId);
        return websites.isEmpty() ? null : websites.get(0);
    }

    /** The stored child events of the parent website. */
    public Collection<TBWebsiteModel> getAllEvents(String websiteId) {
        return getWebsites("parent_id = ?", websiteId);
    }

    private ArrayList<TBWebsiteModel> getWebsites(String selection, String websiteId) {
        ArrayList<TBWebsiteModel> websites = new ArrayList<TBWebsiteModel>();
        try {
            open();
            Cursor cursor = mDatabase.query("tb_websites", null, selection, new String[]{websiteId}, null, null, "order_index, website_id");
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                JsonObject row = new JsonObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (!cursor.isNull(i)) {
                        row.addProperty(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                websites.add(gson.fromJson(row, TBWebsiteModel.class));
            }
            cursor.close();
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            close();
        }
        return websites;
    }

    /** The home screen's background artwork; null when there is none. */
    public ArtworkImageModel getCustomBackground() {
        ArrayList<ArtworkImageModel> images = getArtwork("%background%");
        return images.isEmpty() ? null : images.get(0);
    }

    /** The scheduled banner ads: image, date (floor_plan_name), time (banner_name), zone (banner_link). */
    public ArrayList<ArtworkImageModel> getActiveAdvertise() {
        return getArtwork("%advertise%");
    }

    private ArrayList<ArtworkImageModel> getArtwork(String imageType) {
        ArrayList<ArtworkImageModel> images = new ArrayList<ArtworkImageModel>();
        try {
            open();
            Cursor cursor = mDatabase.rawQuery("SELECT * FROM tb_artwork_images WHERE is_verified = 1 AND image_type LIKE ? ORDER BY order_index", new String[]{imageType});
            while (cursor.moveToNext()) {
                ArtworkImageModel image = new ArtworkImageModel();
                image.setArtwork_image_id(cursor.getInt(cursor.getColumnIndex("artwork_image_id")));
                image.setWebsite_id(cursor.getInt(cursor.getColumnIndex("website_id")));
                image.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
                image.setBanner_name(cursor.getString(cursor.getColumnIndex("banner_name")));
                image.setBanner_link(cursor.getString(cursor.getColumnIndex("banner_link")));
                image.setDevice_type(cursor.getString(cursor.getColumnIndex("device_type")));
                image.setFloor_plan_name(cursor.getString(cursor.getColumnIndex("floor_plan_name")));
                images.add(image);
            }
            cursor.close();
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            close();
        }
        return images;
    }

    /** Creates a database from its schema asset; an upgrade recreates it, the next sync refills it. */
    private static class Helper extends SQLiteOpenHelper {

        private final Context mContext;
        private final String mSchema;

        Helper(Context context, String name, String schema) {
            super(context, name, null, context.getResources().getInteger(R.integer.database_version));
            mContext = context;
            mSchema = schema;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try (InputStream in = mContext.getAssets().open(mSchema)) {
                for (String statement : IOUtils.toString(in, "UTF-8").replaceAll("(?m)^--.*$", "").split(";")) {
                    if (!statement.trim().isEmpty()) {
                        db.execSQL(statement);
                    }
                }
            } catch (IOException e) {
                throw new SQLiteException(mSchema + ": " + e.getMessage());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name <> 'android_metadata'", null);
            while (cursor.moveToNext()) {
                db.execSQL("DROP TABLE " + cursor.getString(0));
            }
            cursor.close();
            onCreate(db);
        }
    }
}

/*
 * Looks up one clone module's record by label for the current event and builds a CloneModel from
 * its columns, read by index in the order the SELECT lists them. Each call opens the database
 * handler and closes cursor and handler in finally, whether a row was found or not.
 */
package com.melmebex.clone;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;

import java.sql.SQLException;

/** Reads the clone modules' records (tb_clone). */
public class CloneDAOImpl {

    private static final String TAG = "CloneDAOImpl";
    private final Context mContext;
    private final DatabaseHandler mHandler;

    public CloneDAOImpl(Context context) {
        mContext = context;
        mHandler = new DatabaseHandler(context);
    }

    /** The active record of the current event's clone module with this label, or null. */
    public CloneModel getColneModuleType(String label) {
        Cursor cursor = null;
        try {
            // The event is the application's current website id; rows whose is_active is not 1 are
            // skipped, and only the first match is used.
            cursor = mHandler.open().rawQuery("SELECT clone_type, upload_file, url, description FROM tb_clone"
                    + " WHERE label = ? AND website_id = ? AND is_active = 1", new String[]{label,
                    ((TBApplication) mContext.getApplicationContext()).getmWebsiteId()});
            if (!cursor.moveToFirst()) {
                return null;
            }
            // clone_type must equal a CloneType name exactly, case included, or valueOf throws
            // IllegalArgumentException.
            return new CloneModel(CloneModel.CloneType.valueOf(cursor.getString(0)), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3));
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mHandler.close();
        }
    }
}

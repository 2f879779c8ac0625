/*
 * Runs one query against tb_industries and turns each row into an IndustriesModel, so the profile
 * form can show its matchmaking choices. Each call opens the database through its DatabaseHandler
 * and closes it again before returning, so calls never share an open connection.
 */
package com.melmebex.myprofile;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;

import java.sql.SQLException;
import java.util.ArrayList;

/** Reads the profile form's matchmaking categories (tb_industries). */
public class MyProfileDAOImpl {

    private static final String TAG = "MyProfileDAOImpl";
    private final DatabaseHandler mHandler;

    public MyProfileDAOImpl(Context context) {
        mHandler = new DatabaseHandler(context);
    }

    /** The active categories in id order, name and values as stored (URI-encoded); empty on error. */
    public ArrayList<IndustriesModel> getMatchmakingItems() {
        ArrayList<IndustriesModel> items = new ArrayList<IndustriesModel>();
        Cursor cursor = null;
        try {
            // Columns are read by position below, so their order here must stay industry_id,
            // fieldName, fieldValue.
            cursor = mHandler.open().rawQuery("SELECT industry_id, fieldName, fieldValue FROM tb_industries"
                    + " WHERE is_active = 1 ORDER BY industry_id", null);
            while (cursor.moveToNext()) {
                IndustriesModel item = new IndustriesModel();
                item.setIndustry_id(cursor.getInt(0));
                item.setName(cursor.getString(1));
                item.setValues(cursor.getString(2));
                items.add(item);
            }
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The handler is closed here, after the cursor, on success and on a caught error
            // alike.
            mHandler.close();
        }
        return items;
    }
}

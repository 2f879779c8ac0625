/*
 * Adds one tb_click_count row per call, with the module id, item id, label and the current local
 * time as text. The handler is opened for each insert and closed in finally, even when the insert
 * throws.
 */
package com.melmebex;

import android.content.ContentValues;
import android.content.Context;

import com.melmebex.db.handler.DatabaseHandler;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the use of a module or item: one row of tb_click_count per click.
 */
public class ClickCountDAOImpl {

    private final DatabaseHandler mHandler;

    public ClickCountDAOImpl(Context context) {
        mHandler = new DatabaseHandler(context);
    }

    public void insertClickCount(int moduleId, int itemId, String label) throws SQLException {
        try {
            ContentValues values = new ContentValues();
            values.put("module_id", moduleId);
            values.put("item_id", itemId);
            values.put("label", label);
            // Locale.US keeps the digits and format the same whatever the device's locale is.
            values.put("click_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            mHandler.open().insert("tb_click_count", null, values);
        } finally {
            mHandler.close();
        }
    }
}

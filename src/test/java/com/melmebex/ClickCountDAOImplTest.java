package com.melmebex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.db.handler.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickCountDAOImplTest {

    @Test
    public void storesOneRowPerClick() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new ClickCountDAOImpl(context).insertClickCount(40, 7, "Support");
        DatabaseHandler db = new DatabaseHandler(context);
        Cursor cursor = db.open().rawQuery("SELECT module_id, item_id, label, click_date FROM tb_click_count", null);
        cursor.moveToFirst();
        assertEquals("40 7 Support 19", cursor.getInt(0) + " " + cursor.getInt(1) + " " + cursor.getString(2) + " " + cursor.getString(3).length());
        db.close();
    }
}

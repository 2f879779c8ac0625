/*
 * Tests DatabaseHandler on the shared test data, filled again before each test. The tests insert
 * JSON rows into named tables and read back the event configuration and its child events. They
 * also list and empty tables, and read the home background and the verified ads from the artwork
 * images.
 */
package com.melmebex.db.handler;

import static org.junit.Assert.*;

import android.content.Context;

import com.melmebex.artwork.ArtworkImageModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private Context context;
    private DatabaseHandler db;

    @Before
    public void setUp() throws Exception {
        context = TestDatabase.fill();
        db = new DatabaseHandler(context);
    }

    @Test
    public void storesRowsByColumnReplacingTheSameKey() throws Exception {
        // With no row for the website, the read gives "" rather than null.
        assertEquals("", db.getRecordTbCheckUpdate("571"));
        // The key that is not a column is dropped and the row still goes in; the second insert
        // with the same website_id replaces the first, so "b" is read; an unknown table gives
        // false.
        assertTrue(db.insertRecord(new JSONObject("{'website_id':571,'last_update':'a','not_a_column':1}"), "tb_check_update"));
        assertTrue(db.insertRecord(new JSONObject("{'website_id':571,'last_update':'b'}"), "tb_check_update"));
        assertEquals("b", db.getRecordTbCheckUpdate("571"));
        assertFalse(db.insertRecord(new JSONObject("{'a':1}"), "tb_no_such_table"));
    }

    @Test
    public void readsTheConfigurationAndTheChildEvents() throws Exception {
        assertEquals("Expo", db.getConfiguration("571").getEvent_name());
        assertNull(db.getConfiguration("999"));
        assertEquals("572", db.getAllEvents("571").iterator().next().getWebsite_id());
        // Deleting the children leaves the parent's configuration in place.
        db.deleteChildOf("571");
        assertTrue(db.getAllEvents("571").isEmpty());
        // insertRecordsNormally needs the database opened around it; the nested object under
        // event_logo does not stop the insert, and the new child 573 is then the only event
        // listed.
        db.open();
        db.insertRecordsNormally(new JSONObject("{'website_id':573,'parent_id':571,'event_logo':{'x':'y'}}"), "tb_websites");
        db.close();
        assertEquals("573", db.getAllEvents("571").iterator().next().getWebsite_id());
        assertEquals("Expo", db.getConfiguration("571").getEvent_name());
    }

    @Test
    public void listsAndEmptiesTables() throws Exception {
        ArrayList<String> names = new ArrayList<String>();
        for (String name : db.getTableNames()) {
            names.add(name);
        }
        // android_metadata is the table Android adds to each SQLite database it opens, so the list
        // includes it as well as the app's tables.
        assertTrue(names.contains("android_metadata") && names.contains("tb_events"));
        db.deleteAllRecords("tb_events");
        assertEquals(0, db.open().rawQuery("SELECT * FROM tb_events", null).getCount());
        db.close();
    }

    @Test
    public void readsTheBackgroundAndTheAds() throws Exception {
        // Null before any background row exists.
        assertNull(db.getCustomBackground());
        db.insertRecord(new JSONObject("{'artwork_image_id':1,'image_name':'bg.png','image_type':'home_background','is_verified':1}"), "tb_artwork_images");
        db.insertRecord(new JSONObject("{'artwork_image_id':2,'image_name':'ad.png','image_type':'advertise','is_verified':1,"
                + "'floor_plan_name':'2025-06-10','banner_name':'09:00','banner_link':'EST'}"), "tb_artwork_images");
        // Ad 3 is not verified, so only ad 2 is active; its floor_plan_name, banner_name and
        // banner_link values come back as inserted.
        db.insertRecord(new JSONObject("{'artwork_image_id':3,'image_name':'no.png','image_type':'advertise','is_verified':0}"), "tb_artwork_images");
        assertEquals("bg.png", db.getCustomBackground().getImage_name());
        ArrayList<ArtworkImageModel> ads = db.getActiveAdvertise();
        assertEquals(1, ads.size());
        assertEquals("2025-06-10 09:00 EST", ads.get(0).getFloor_plan_name() + " " + ads.get(0).getBanner_name() + " " + ads.get(0).getBanner_link());
    }
}

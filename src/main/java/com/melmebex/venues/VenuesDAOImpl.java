/*
 * Loads the current event's venues from the local tb_venues table into VenuesModel objects. The
 * model's hotel name acts as a substring filter on either the name or the address. getContent
 * opens the inherited database, runs one parameterised query and copies each row's four columns
 * into a new model. It then closes the cursor and the database in finally, and getGlobalContent
 * simply delegates to it. A failure is logged rather than thrown, so callers get the venues read
 * so far, possibly an empty list.
 */
package com.melmebex.venues;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

/** Reads the current event's venues (tb_venues). */
public class VenuesDAOImpl extends BaseDAOImpl<VenuesModel> {

    private static final String TAG = "VenuesDAOImpl";

    public VenuesDAOImpl(Context context) {
        super(context);
    }

    /** The active venues whose name or address contains the model's hotel name (all when none), in order. */
    @Override
    public ArrayList<VenuesModel> getContent(VenuesModel model) {
        ArrayList<VenuesModel> venues = new ArrayList<VenuesModel>();
        // A null hotel name becomes the pattern "%%", which LIKE matches against any non-null name
        // or address; "inn" becomes "%inn%". The same pattern fills both placeholders, so a match
        // in either column is enough.
        String pattern = "%" + (model.getHotelName() == null ? "" : model.getHotelName()) + "%";
        Cursor cursor = null;
        try {
            open();
            // The SELECT's column order fixes the indices 0 to 3 read in the loop. The website id
            // comes from the application object, so only rows of the event currently chosen there
            // are returned.
            cursor = mDatabase.rawQuery("SELECT hotel_name, address, phone, description FROM tb_venues"
                    + " WHERE website_id = ? AND is_active = 1 AND (hotel_name LIKE ? OR address LIKE ?)"
                    + " ORDER BY order_index, hotel_name", new String[]{
                    ((TBApplication) mContext.getApplicationContext()).getmWebsiteId(), pattern, pattern});
            while (cursor.moveToNext()) {
                VenuesModel venue = new VenuesModel();
                venue.setHotelName(cursor.getString(0));
                venue.setAddress(cursor.getString(1));
                venue.setPhone(cursor.getString(2));
                venue.setDescription(cursor.getString(3));
                venues.add(venue);
            }
        } catch (Exception e) {
            // Any exception, including one from open(), ends the read here; the rows already added
            // stay in the returned list.
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs after the cursor is closed, so the database is never closed under an open
            // cursor.
            close();
        }
        return venues;
    }

    /** The global search's venues: those of getContent. */
    public ArrayList<VenuesModel> getGlobalContent(VenuesModel model) {
        return getContent(model);
    }
}

/*
 * Loads the current event's active sponsors from the local database as SponsorModel objects. The
 * search text sits in the sponsor name of the model passed in. getGlobalContent returns exactly
 * what getContent returns.
 */
package com.melmebex.sponsor;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

/** Reads the current event's sponsors (tb_sponsors). */
public class SponsorDAOImpl extends BaseDAOImpl<SponsorModel> {

    private static final String TAG = "SponsorDAOImpl";

    public SponsorDAOImpl(Context context) {
        super(context);
    }

    /**
     * The active sponsors whose name, level or description contains the model's sponsor name (all
     * when none), in order (order_index keeps each level together).
     */
    @Override
    public ArrayList<SponsorModel> getContent(SponsorModel model) {
        ArrayList<SponsorModel> sponsors = new ArrayList<SponsorModel>();
        // A null name gives "%%", which matches any non-null value; "gold" gives "%gold%", which
        // matches a level "Gold", since SQLite's LIKE ignores ASCII case.
        String pattern = "%" + (model.getSponsorName() == null ? "" : model.getSponsorName()) + "%";
        Cursor cursor = null;
        try {
            // open() must come first, because the query below goes through mDatabase.
            open();
            cursor = mDatabase.rawQuery("SELECT sponsor_name, sponsor_level, sponsor_description, sponsor_url"
                    + " FROM tb_sponsors WHERE website_id = ? AND is_active = 1 AND (sponsor_name LIKE ?"
                    + " OR sponsor_level LIKE ? OR sponsor_description LIKE ?) ORDER BY order_index, sponsor_name",
                    new String[]{((TBApplication) mContext.getApplicationContext()).getmWebsiteId(), pattern, pattern, pattern});
            // Columns are read by position, in the SELECT's order.
            while (cursor.moveToNext()) {
                SponsorModel sponsor = new SponsorModel();
                sponsor.setSponsorName(cursor.getString(0));
                sponsor.setLevel(cursor.getString(1));
                sponsor.setDescription(cursor.getString(2));
                sponsor.setUrl(cursor.getString(3));
                sponsors.add(sponsor);
            }
        } catch (Exception e) {
            // On any error it logs, and the rows read so far are still returned; String.valueOf
            // turns a null message into the text null.
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs after the cursor is closed, on success and on error alike.
            close();
        }
        return sponsors;
    }

    /** The global search's sponsors: those of getContent. */
    public ArrayList<SponsorModel> getGlobalContent(SponsorModel model) {
        return getContent(model);
    }
}

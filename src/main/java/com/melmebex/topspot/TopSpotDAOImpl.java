/*
 * Loads active city-guide places of one kind for the current event. The kind and the name filter
 * come from the model passed in, and each call opens and closes the database around one query.
 * getGlobalContent returns exactly what getContent returns.
 */
package com.melmebex.topspot;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

/** Reads the current event's city guide places (tb_destination). */
public class TopSpotDAOImpl extends BaseDAOImpl<DestinationContentModel> {

    private static final String TAG = "TopSpotDAOImpl";

    /** The kinds of place, as tb_destination.destination_type spells them. */
    public enum TopSpotType {
        /**
         * Matched by name(), so renaming a constant changes which rows match.
         */
        EAT, VISIT
    }

    public TopSpotDAOImpl(Context context) {
        super(context);
    }

    /** The active places of the model's type whose name contains the model's sight name (all when none), in order. */
    @Override
    public ArrayList<DestinationContentModel> getContent(DestinationContentModel model) {
        ArrayList<DestinationContentModel> places = new ArrayList<DestinationContentModel>();
        Cursor cursor = null;
        try {
            open();
            // A null name becomes "", giving "%%", which matches any non-null sight_name; "park"
            // gives "%park%".
            String name = model.getSight_name() == null ? "" : model.getSight_name();
            // A null type makes name() throw inside the try; the error is logged and an empty list
            // is returned.
            cursor = mDatabase.rawQuery("SELECT sight_name, address1, neighbourhood_name2, latitude, longitude"
                    + " FROM tb_destination WHERE website_id = ? AND destination_type = ? AND is_active = 1"
                    + " AND sight_name LIKE ? ORDER BY order_index, sight_name", new String[]{
                    ((TBApplication) mContext.getApplicationContext()).getmWebsiteId(),
                    model.getTopSpotType().name(), "%" + name + "%"});
            // Rows come in order_index order, then by name for equal indexes.
            while (cursor.moveToNext()) {
                DestinationContentModel place = new DestinationContentModel();
                place.setSight_name(cursor.getString(0));
                place.setAddress1(cursor.getString(1));
                place.setNeighbourhood_name2(cursor.getString(2));
                place.setLatitude(cursor.getDouble(3));
                place.setLongitude(cursor.getDouble(4));
                // Distance is left at 0; the caller fills it in before sorting.
                place.setTopSpotType(model.getTopSpotType());
                places.add(place);
            }
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs after the cursor is closed, on success and on error alike.
            close();
        }
        return places;
    }

    /** The global search's places: those of getContent. */
    public ArrayList<DestinationContentModel> getGlobalContent(DestinationContentModel model) {
        return getContent(model);
    }
}

/*
 * Reads the first active row of tb_social_networks and turns each non-empty link column into a
 * SocialModel. COLUMNS, NAMES and ICONS are parallel arrays walked by one shared index. The two
 * custom names come from the same row and are copied into every entry.
 */
package com.melmebex.social;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.R;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

/** Reads the event's social networks (tb_social_networks). */
public class SocialDAOImpl extends BaseDAOImpl<SocialModel> {

    private static final String TAG = "SocialDAOImpl";
    /** The link columns in the social bar's order, each network's name (null: its custom name column) and icon. */
    private static final String[] COLUMNS = {"twitter_url", "facebook_url", "linkedin_url", "youtube_url",
            "flickr_url", "custom1_url", "custom2_url", "custom3_url"};
    /**
     * NAMES and ICONS must keep the same length and order as COLUMNS, because index i selects from
     * all three. custom1_url, at index 5, is listed under a fixed name.
     */
    private static final String[] NAMES = {"Twitter", "Facebook", "LinkedIn", "YouTube", "Flickr", "Instagram", null, null};
    private static final int[] ICONS = {R.drawable.social_twitter, R.drawable.social_facebook, R.drawable.social_linkedin,
            R.drawable.social_youtube, R.drawable.social_flickr, R.drawable.social_instagram, R.drawable.social_custom2,
            R.drawable.social_custom3};

    public SocialDAOImpl(Context context) {
        super(context);
    }

    /** One entry per network of the active row that has a link, in the social bar's order. */
    @Override
    public ArrayList<SocialModel> getContent(SocialModel model) {
        ArrayList<SocialModel> networks = new ArrayList<SocialModel>();
        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase.rawQuery("SELECT * FROM tb_social_networks WHERE is_active = 1", null);
            // Only the first matching row is read. When no row is active, the list stays empty.
            if (cursor.moveToFirst()) {
                String custom2 = cursor.getString(cursor.getColumnIndex("custom2_name"));
                String custom3 = cursor.getString(cursor.getColumnIndex("custom3_name"));
                for (int i = 0; i < COLUMNS.length; i++) {
                    String url = cursor.getString(cursor.getColumnIndex(COLUMNS[i]));
                    if (!TextUtils.isEmpty(url)) {
                        // A null fixed name is filled from the row's custom names: index 6 takes
                        // custom2_name and index 7 takes custom3_name. For example, a filled
                        // custom3_url whose custom3_name is "Blog" gives an entry named Blog with
                        // the custom3 icon.
                        String name = NAMES[i] != null ? NAMES[i] : i == 6 ? custom2 : custom3;
                        networks.add(new SocialModel(name, url, custom2, custom3, ICONS[i]));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the walk; it is logged and the networks collected up to that
            // point are returned.
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return networks;
    }
}

package com.melmebex.photogallary;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import java.sql.SQLException;
import java.util.ArrayList;

/** Reads the current event's gallery (tb_photo_gallery), newest first. */
public class PhotoGalleryDAOImpl extends BaseDAOImpl<PhotoModel> {

    private static final String TAG = "PhotoGalleryDAOImpl";

    public PhotoGalleryDAOImpl(Context context) {
        super(context);
    }

    @Override
    public ArrayList<PhotoModel> getContent(PhotoModel model) {
        ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase.rawQuery("SELECT photo_id, thumb_url, photo_url FROM tb_photo_gallery"
                    + " WHERE website_id = ? AND is_active = 1 ORDER BY photo_id DESC",
                    new String[]{((TBApplication) mContext.getApplicationContext()).getmWebsiteId()});
            while (cursor.moveToNext()) {
                PhotoModel photo = new PhotoModel();
                photo.setPhoto_id(cursor.getString(0));
                photo.setThumbURL(cursor.getString(1));
                photo.setPhotoURL(cursor.getString(2));
                photos.add(photo);
            }
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return photos;
    }

    /** Uploads go to the server under the user's token, so a user who has not logged in may not upload. */
    public boolean isUploadDisabledForUser() {
        return TextUtils.isEmpty(((TBApplication) mContext.getApplicationContext()).getUserToken());
    }
}

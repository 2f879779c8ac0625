package com.melmebex.photogallary;

/** A gallery photo (tb_photo_gallery) and whether it is chosen for export. */
public class PhotoModel {

    private String photo_id;
    private String thumb_url;
    private String photo_url;
    private boolean selected;

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getThumbURL() {
        return thumb_url;
    }

    public void setThumbURL(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getPhotoURL() {
        return photo_url;
    }

    public void setPhotoURL(String photo_url) {
        this.photo_url = photo_url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.melmebex.photogallary;

/** The export_gallery request body: the e-mail address and the photo ids, comma separated. */
public class PhotoExportGsonModel {

    private String email;
    private String photo_id;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }
}

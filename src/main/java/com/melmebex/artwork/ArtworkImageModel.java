/*
 * Mutable holder for one artwork row, filled through its setters. website_id and device_type can
 * be set, but this class has no getters to read them back.
 */
package com.melmebex.artwork;

/**
 * A row of tb_artwork_images: floor plans, the home background and the scheduled banner ads.
 */
public class ArtworkImageModel {

    /**
     * TBApplication sends this id to BannerFullScreenActivity as the "banner_id" extra, turned
     * into a String.
     */
    private int artwork_image_id;
    private int website_id;
    /**
     * The file name is used as the asset name, as the name under the app's artwork folder, and as
     * the last part of the download URL in DownloadArtworkTask.
     */
    private String image_name;
    private String banner_name;
    private String banner_link;
    private String device_type;
    /**
     * Together with image_name and banner_name, joined by spaces, this field forms the string that
     * TBApplication hashes to record an ad as shown. Changing any of the three makes an ad count
     * as new.
     */
    private String floor_plan_name;

    public int getArtwork_image_id() {
        return artwork_image_id;
    }

    public void setArtwork_image_id(int artwork_image_id) {
        this.artwork_image_id = artwork_image_id;
    }

    public void setWebsite_id(int website_id) {
        this.website_id = website_id;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public String getBanner_link() {
        return banner_link;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getFloor_plan_name() {
        return floor_plan_name;
    }

    public void setFloor_plan_name(String floor_plan_name) {
        this.floor_plan_name = floor_plan_name;
    }

}

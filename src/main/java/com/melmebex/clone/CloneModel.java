package com.melmebex.clone;

/** What a clone module shows: a grid list, a PDF, a web page, HTML text or a video. */
public class CloneModel {

    public enum CloneType {
        Grid, PDF, URL, Text, Video
    }

    private final CloneType cloneType;
    private final String uploadFile;
    private final String url;
    private final String description;

    public CloneModel(CloneType cloneType, String uploadFile, String url, String description) {
        this.cloneType = cloneType;
        this.uploadFile = uploadFile;
        this.url = url;
        this.description = description;
    }

    public CloneType getCloneType() {
        return cloneType;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}

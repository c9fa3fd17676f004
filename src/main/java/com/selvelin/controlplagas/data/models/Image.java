package com.selvelin.controlplagas.data.models;

/**
 * An image of an issue. imgId is the push key, also the map key; url is the download url, or
 * "<key>.jpg" relative to the cache directory for a local file.
 */
public class Image {

    public String imgId;
    public String url;

    public Image() {
    }

    public Image(String imgId, String url) {
        this.imgId = imgId;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Groups a list of thumbnail strings and a list of full image strings. It is Serializable so that
 * an IndexStoryInfo holding it can be serialized whole.
 */
package com.norriza.yiqimei.entity.media;

import java.io.Serializable;
import java.util.List;

/**
 * Thumbnails and full images of one side of a story.
 */
public class Picture implements Serializable {

    /**
     * Nothing here keeps the two lists the same length.
     */
    private List<String> thumbnails;
    private List<String> images;

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}

/*
 * Holds the share texts for one platform: title, content, a list of image strings and a share URL,
 * each with a plain getter and setter.
 */
package com.norriza.yiqimei.entity.share;

import java.util.List;

/**
 * Share texts of one platform.
 */
public class ShareInfo {

    private String title;
    private String content;
    /**
     * images is null until set, so a share with no images may hold null rather than an empty list.
     */
    private List<String> images;
    private String share_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}

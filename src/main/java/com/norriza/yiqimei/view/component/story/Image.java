package com.norriza.yiqimei.view.component.story;

/**
 * One picture of a diary or comment, as shown by NineGridlayout.
 */
public class Image {

    private String url;

    public Image() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.norriza.yiqimei.entity;

/**
 * Answer of media/get_upinfo: the upload token, the object key (filename) and the public URL.
 */
public class UploadToken {

    private String token;
    private String filename;
    private String image_url;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}

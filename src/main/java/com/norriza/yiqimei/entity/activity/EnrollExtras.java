/*
 * Serializable holder for two lists of photo strings, front_photos and profile_photos. Each list
 * is set and read as a whole through its getter and setter, and toString prints both lists.
 */
package com.norriza.yiqimei.entity.activity;

import java.io.Serializable;
import java.util.List;

public class EnrollExtras implements Serializable {

    private List<String> front_photos;
    private List<String> profile_photos;

    public List<String> getFront_photos() {
        return front_photos;
    }

    public void setFront_photos(List<String> front_photos) {
        this.front_photos = front_photos;
    }

    public List<String> getProfile_photos() {
        return profile_photos;
    }

    public void setProfile_photos(List<String> profile_photos) {
        this.profile_photos = profile_photos;
    }

    @Override
    public String toString() {
        return "EnrollExtras{" +
                "front_photos=" + front_photos +
                ", profile_photos=" + profile_photos +
                '}';
    }
}

/*
 * Holds one diary of a story: title, text, a time, a like flag, two image lists and an optional
 * Video, each behind a plain getter and setter. The nested Video is Serializable as well. It has
 * to be, because serializing a DiaryEntity whose video is non-null would otherwise throw
 * NotSerializableException.
 */
package com.norriza.yiqimei.entity.story;

import java.io.Serializable;
import java.util.List;

/**
 * One diary of a story; diary_time in seconds, liked 0/1. Serializable (Bundle, cached StoryInfo).
 */
public class DiaryEntity implements Serializable {

    private String id;
    private String title;
    private String text;
    /**
     * To get milliseconds, multiply by 1000L; 86,400 s becomes 86,400,000 ms.
     */
    private long diary_time;
    /**
     * This is an int, and 0 both means not liked and is the value of an unset field.
     */
    private int liked;
    private List<String> thumbnails;
    private List<String> images;
    /**
     * video is null when not set, so check it before reading its url.
     */
    private Video video;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getDiary_time() {
        return diary_time;
    }

    public void setDiary_time(long diary_time) {
        this.diary_time = diary_time;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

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

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * A diary video: its URL and one cover image URL.
     */
    public static class Video implements Serializable {

        private String url;
        /**
         * This holds a single String, unlike the diary's thumbnails list.
         */
        private String thumbnails;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getThumbnails() {
            return thumbnails;
        }

        public void setThumbnails(String thumbnails) {
            this.thumbnails = thumbnails;
        }
    }
}

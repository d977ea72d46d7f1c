/*
 * Holds one home-list story with its text, three counts, two Picture groups and body part labels,
 * each behind a plain getter and setter. Every type it references, Picture included, must stay
 * Serializable for the Bundle transfer. A field of a type that is not serializable would make
 * writing a filled object fail.
 */
package com.norriza.yiqimei.entity.story;

import com.norriza.yiqimei.entity.media.Picture;

import java.io.Serializable;
import java.util.List;

/**
 * A story of the home list. Serializable, because it travels in a Bundle.
 */
public class IndexStoryInfo implements Serializable {

    private String id;
    private String user_id;
    private String title;
    private String text;
    /**
     * The three counts are ints, 0 until set, with a ceiling of 2,147,483,647.
     */
    private int comment_count;
    private int like_count;
    private int view_count;
    /**
     * before and after are null when not set, so check each before reading its lists.
     */
    private Picture before;               //术前
    private Picture after;                //术后
    /**
     * body_parts is null until set, not an empty list.
     */
    private List<String> body_parts;
    private long update_at;               //更新时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public Picture getBefore() {
        return before;
    }

    public void setBefore(Picture before) {
        this.before = before;
    }

    public Picture getAfter() {
        return after;
    }

    public void setAfter(Picture after) {
        this.after = after;
    }

    public List<String> getBody_parts() {
        return body_parts;
    }

    public void setBody_parts(List<String> body_parts) {
        this.body_parts = body_parts;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }
}

/*
 * A single int count, 0 until set; the setter replaces the value.
 */
package com.norriza.yiqimei.entity;

/**
 * Like count of a story.
 */
public class StoryUpdateInfo {

    private int like_count;

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }
}

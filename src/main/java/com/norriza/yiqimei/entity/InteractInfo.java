/*
 * Both counts are ints that start at 0, so an instance with nothing set reads as no likes and no
 * comments.
 */
package com.norriza.yiqimei.entity;

/**
 * Like and comment counts of one diary.
 */
public class InteractInfo {

    private int like_count;
    private int comment_count;

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }
}

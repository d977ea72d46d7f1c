package com.norriza.yiqimei.entity.comment;

import com.norriza.yiqimei.entity.user.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A comment of a diary, or a reply (second_comment) with the user it answers (replied_user).
 * create_at in seconds, liked 0/1. Serializable, because it travels in a Bundle.
 * commentContent and lastUserId are set on the client only, by the reply lists.
 */
public class CommentInfo implements Serializable {

    private String id;
    public UserInfo user;                       //评论人
    public UserInfo replied_user;               //被回复人
    public String content;                      //评论内容
    public long create_at;                      //评论时间
    public int like_count;                      //点赞数
    private int liked;                          //是否点赞
    private int second_count;                   //回复数
    public List<CommentInfo> second_comment;    //回复

    public String commentContent;
    public String lastUserId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public UserInfo getReplied_user() {
        return replied_user;
    }

    public void setReplied_user(UserInfo replied_user) {
        this.replied_user = replied_user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getSecond_count() {
        return second_count;
    }

    public void setSecond_count(int second_count) {
        this.second_count = second_count;
    }

    public List<CommentInfo> getSecond_comment() {
        return second_comment;
    }

    public void setSecond_comment(List<CommentInfo> second_comment) {
        this.second_comment = second_comment;
    }
}

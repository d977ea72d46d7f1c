/*
 * Carries the recommender's id, nickname and avatar as three strings, each behind a plain getter
 * and setter. A field left unset stays null.
 */
package com.norriza.yiqimei.entity.user;

/**
 * The user's recommender.
 */
public class Inviter {

    private String user_id;
    private String nick_name;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

/*
 * Holds one friend's data as plain fields, each with one getter and setter; no accessor checks or
 * converts a value, so what the server or caller sets is stored as given.
 */
package com.norriza.yiqimei.entity.user;

import java.io.Serializable;

/**
 * A friend in the circle. status: 0 silent, 1 ordered, 2 consulting, 4 operated. Serializable,
 * because lists of it travel in a Bundle.
 */
public class HoneyInfo implements Serializable {

    private String user_id;
    private String nick_name;
    private String avatar;
    /**
     * Only the codes listed above are named here. Any other int is kept unchanged, and a field
     * never set reads 0, the silent code.
     */
    private int status;
    /**
     * An int with no bounds checked; it reads 0 until set.
     */
    private int unread;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}

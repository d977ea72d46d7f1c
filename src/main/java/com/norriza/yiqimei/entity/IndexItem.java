package com.norriza.yiqimei.entity;

/**
 * A cell of the index grid: name, icon res id and unread flag.
 */
public class IndexItem {

    private String name;
    private int resId;
    private int unread;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}

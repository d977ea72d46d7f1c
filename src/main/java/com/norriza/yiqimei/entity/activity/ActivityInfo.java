/*
 * Carries one row of the activity list as plain fields with accessors. Because the class is
 * Serializable, a filled object can go into a Bundle or the file cache and be read back with its
 * values kept.
 */
package com.norriza.yiqimei.entity.activity;

import java.io.Serializable;

/**
 * An activity of the list. time_status: 1 not started, 2 running, 3 over; type: 1 enroll, 2
 * appointment. Serializable (Bundle and file cache).
 */
public class ActivityInfo implements Serializable {

    private String id;
    private String name;
    private String image;
    /**
     * An unset int holds 0, which matches none of the listed time_status or type codes, so a
     * missing value can be told apart from a real code.
     */
    private int time_status;              //时间状态
    private int type;                     //活动类型
    private long update_at;               //更新时间
    /**
     * This is an int flag, not a boolean, so it keeps whatever number was set, and it reads 0 when
     * unset.
     */
    private int is_enrolled;              //是否报名

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public int getIs_enrolled() {
        return is_enrolled;
    }

    public void setIs_enrolled(int is_enrolled) {
        this.is_enrolled = is_enrolled;
    }
}

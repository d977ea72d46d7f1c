/*
 * Holds a user's profile attributes as plain fields, each with one getter and setter. No setter
 * checks its value, so a gender or birthday outside the formats named below is stored as given. It
 * must be Serializable because UserInfo keeps it in a field and is itself serialized; a
 * non-serializable field would make that write fail.
 */
package com.norriza.yiqimei.entity.user;

import java.io.Serializable;
import java.util.List;

/**
 * User attributes. gender is "male"/"female", birthday "yyyy-MM-dd", age_public 0 hides the age.
 */
public class UserAttrs implements Serializable {

    private String nickname;
    private String avatar;                //头像
    private String gender;                //性别
    private String birthday;              //生日
    private String occupation;            //职业
    /**
     * Only 0 has a stated meaning. An unset field also reads 0, so the age counts as hidden until
     * the value is set otherwise.
     */
    private int age_public;               //是否公开年龄
    private String mobile;
    /**
     * Null until set. The setter keeps the caller's list object itself, not a copy, so later
     * changes to that list show here.
     */
    private List<String> body_parts;      //部位

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public int getAge_public() {
        return age_public;
    }

    public void setAge_public(int age_public) {
        this.age_public = age_public;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<String> getBody_parts() {
        return body_parts;
    }

    public void setBody_parts(List<String> body_parts) {
        this.body_parts = body_parts;
    }
}

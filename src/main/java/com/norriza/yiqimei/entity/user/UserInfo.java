/*
 * Groups a user's identity strings with the UserAttrs profile, each field behind a plain getter
 * and setter. Java serialization, used to cache it, needs every field to be serializable;
 * UserAttrs is, so the whole object writes out together.
 */
package com.norriza.yiqimei.entity.user;

import java.io.Serializable;

/**
 * The user: id, nickname, mobile, invitation code and attributes. Serializable, because it is
 * cached to a file.
 */
public class UserInfo implements Serializable {

    private String id;
    private String nickname;
    private String mobile;
    private String invitation;            //邀请码
    /**
     * Null until set, and getAttrs then returns null, so code reaching into the profile must check
     * it first.
     */
    private UserAttrs attrs;              //用户属性

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInvitation() {
        return invitation;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public UserAttrs getAttrs() {
        return attrs;
    }

    public void setAttrs(UserAttrs attrs) {
        this.attrs = attrs;
    }
}

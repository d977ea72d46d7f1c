package com.norriza.yiqimei.entity;

import java.io.Serializable;

/**
 * Login result: the API token, the user id and the role bits. Serializable, because it is cached to
 * a file.
 */
public class LoginInfo implements Serializable {

    private String token;                 //接口令牌
    private String id;                    //用户id
    private int role;                     //用户角色

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}

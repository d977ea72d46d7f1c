/*
 * Serializable holder for two strings, app_name and app_auth, with getters and setters and a
 * toString that prints both in quotes.
 */
package com.norriza.yiqimei.entity;

import java.io.Serializable;

public class ConfigInfo implements Serializable {
    private String app_name;
    private String app_auth;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_auth() {
        return app_auth;
    }

    public void setApp_auth(String app_auth) {
        this.app_auth = app_auth;
    }

    @Override
    public String toString() {
        return "ConfigInfo{" +
                "app_name='" + app_name + '\'' +
                ", app_auth='" + app_auth + '\'' +
                '}';
    }
}

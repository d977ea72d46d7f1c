/*
 * Holds one grid cell as three strings: icon, name and type.
 */
package com.norriza.yiqimei.entity.service;

/**
 * A cell of the service type grid.
 */
public class ServiceList {

    private String icon;
    private String name;
    /**
     * type is a String, not a number, so compare it with equals, not ==.
     */
    private String type;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

package com.norriza.yiqimei.entity;

/**
 * A parent entry of the filter type list.
 */
public class ParentType {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds one care-scheme request as an id and an int status code, each with a plain getter and
 * setter. status reads 0 until set.
 */
package com.norriza.yiqimei.entity.scheme;

/**
 * A care-scheme request of the user.
 */
public class Desire {

    private String id;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Holds one scheme entry of a request as an id, a title and two int codes.
 */
package com.norriza.yiqimei.entity.scheme;

/**
 * A scheme of a request; readed 1 unread, 2 read.
 */
public class SchemeItem {

    private String id;
    private String title;
    /**
     * The read codes are 1 and 2, so the default 0 of an unset int is neither. Test for 2, not for
     * non-zero, to detect a read scheme.
     */
    private int readed;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

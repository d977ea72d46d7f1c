/*
 * Holds the detail of one activity as plain fields, each with a getter and a setter. It is filled
 * once and then written to and read back from the file cache through Java serialization.
 */
package com.norriza.yiqimei.entity.activity;

import java.io.Serializable;
import java.util.List;

/**
 * Activity detail; content is HTML. Serializable, because it is cached to a file.
 */
public class ActivityDetail implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the field layout. Adding,
     * removing or renaming a field makes copies cached before the change fail to deserialize.
     */
    private String id;
    private int time_status;
    private int type;
    private String content;
    private List<String> body_parts;
    private long update_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getBody_parts() {
        return body_parts;
    }

    public void setBody_parts(List<String> body_parts) {
        this.body_parts = body_parts;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }
}

package com.norriza.yiqimei.entity.user;

/**
 * A message to the user: content is JSON text; target is the comment id; create_at in seconds.
 */
public class UserMessage {

    private String publisher_id;
    private String target;
    private String content;
    private long create_at;

    public String getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(String publisher_id) {
        this.publisher_id = publisher_id;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }
}

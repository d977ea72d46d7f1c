/*
 * Carries one feed message whose content string is left unparsed here. A reader turns it into
 * objects according to scope.
 */
package com.norriza.yiqimei.entity.message;

/**
 * A feed message; scope 6 recommended goods, 7 text; content is JSON text.
 */
public class RecommendHoneyMessage {

    /**
     * A scope of 0, which is what an unset int holds, matches neither listed code.
     */
    private int scope;
    private String content;
    private long create_at;

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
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

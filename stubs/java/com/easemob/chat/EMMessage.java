// Stand-in for the Easemob chat SDK's EMMessage (not served by any registry): a text message.
package com.easemob.chat;

public class EMMessage {
    private final String from;
    private final String text;
    private final long msgTime;

    public EMMessage(String from, String to, String text) {
        this.from = from;
        this.text = text;
        this.msgTime = System.currentTimeMillis();
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }
}

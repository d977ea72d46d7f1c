package com.norriza.yiqimei.entity.share;

/**
 * Share platforms. The index is the position of the platform's entry in the share/list answer and
 * the sp value sent to the server; the name goes into the share sign.
 */
public enum ShareSp {
    WeChat(0, "wechat"),
    WeChatMoments(1, "wechat_moments"),
    Weibo(2, "weibo");

    private final int index;
    private final String name;

    ShareSp(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * The name of the platform with this index, or "" for an unknown index.
     */
    public static String getName(int index) {
        for (ShareSp sp : values()) {
            if (sp.index == index) {
                return sp.name;
            }
        }
        return "";
    }
}

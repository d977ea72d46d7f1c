/*
 * Holds the keyword strings; the list is null until it is set, because nothing here creates an
 * empty one.
 */
package com.norriza.yiqimei.entity;

import java.util.List;

/**
 * Hot search keywords.
 */
public class HotKey {

    private List<String> hotkey;

    public List<String> getHotkey() {
        return hotkey;
    }

    public void setHotkey(List<String> hotkey) {
        this.hotkey = hotkey;
    }
}

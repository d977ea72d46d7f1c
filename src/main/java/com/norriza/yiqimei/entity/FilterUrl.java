package com.norriza.yiqimei.entity;

/**
 * The drop-down menu's current choice: which column (position) and its title. One instance for
 * the process; clear() resets it when the filter screen closes.
 */
public class FilterUrl {

    private static FilterUrl sInstance;

    public int position;
    public String positionTitle;

    private FilterUrl() {
    }

    public static FilterUrl instance() {
        if (sInstance == null) {
            sInstance = new FilterUrl();
        }
        return sInstance;
    }

    public void clear() {
        position = 0;
        positionTitle = null;
    }
}

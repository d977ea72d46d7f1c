package com.norriza.yiqimei.constant;

/**
 * App-wide constants.
 */
public class AppConstant {

    /**
     * File-cache key prefix of an activity detail; the activity's update_at follows it.
     */
    public static final String FALG_ACTIVITY_DETAIL = "cache_activity_detail_";
}

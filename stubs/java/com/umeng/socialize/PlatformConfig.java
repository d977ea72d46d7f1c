// Stand-in for Umeng social's PlatformConfig (not served by any registry): keeps the platform keys.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId, weixinSecret, sinaKey, sinaSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
        weixinSecret = appSecret;
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        sinaKey = appKey;
        sinaSecret = appSecret;
    }
}

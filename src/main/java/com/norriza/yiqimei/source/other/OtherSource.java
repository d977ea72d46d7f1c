/*
 * Lazily creates one OtherSource on the first getInstance call and hands out Retrofit-built
 * service proxies from it.
 */
package com.norriza.yiqimei.source.other;

import com.norriza.yiqimei.source.BaseDataSource;
import com.norriza.yiqimei.source.service.FeedBackService;

public class OtherSource extends BaseDataSource {
    private static OtherSource otherSource;

    public static OtherSource getInstance() {
        if (otherSource == null) {
            otherSource = new OtherSource();
        }
        return otherSource;
    }

    /**
     * 反馈意见
     */
    public FeedBackService getFeedBackService() {
        // Each call creates a new proxy from the shared Retrofit instance.
        return retrofit_2.create(FeedBackService.class);
    }
}

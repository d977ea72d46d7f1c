/*
 * Passes feedback text to the shared OtherSource's feedback service and returns that service's
 * Observable unchanged.
 */
package com.norriza.yiqimei.model.impl;

import com.norriza.yiqimei.model.IFeedBackModel;
import com.norriza.yiqimei.source.other.OtherSource;

import rx.Observable;

public class FeedBackModel implements IFeedBackModel {

    @Override
    public Observable<String> FeedBack(String content) {
        return OtherSource.getInstance().getFeedBackService().FeedBack(content);
    }
}

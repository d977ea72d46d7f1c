/*
 * Declares the feedback operation: send text, get an Observable reply.
 */
package com.norriza.yiqimei.model;

import rx.Observable;

public interface IFeedBackModel {

    Observable<String> FeedBack(String content);
}

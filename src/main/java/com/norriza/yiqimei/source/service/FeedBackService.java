/*
 * POSTs the text as form field content to other/feedback, emitting the String response.
 */
package com.norriza.yiqimei.source.service;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface FeedBackService {
    @FormUrlEncoded
    @POST("other/feedback")
    public Observable<String> FeedBack(@Field("content") String content);
}

/*
 * Retrofit 1 endpoint that form-posts feedback text and emits the server's reply as an Observable
 * string.
 */
package com.norriza.yiqimei.source.other.service;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface FeedBackService {
    /**
     * The content argument is sent as the URL-encoded form field named content.
     */
    @FormUrlEncoded
    @POST("other/feedback")
    Observable<String> FeedBack(
            @Field("content") String content);
}

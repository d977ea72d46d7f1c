/*
 * Builds the Retrofit instance that data sources use to create service proxies. It combines an
 * OkHttp client, which has a read timeout and a logging interceptor, with the base URL from
 * ServerUrl. It also adds Gson conversion through the application's shared Gson instance and
 * RxJava call adaptation, so service methods return Observables. Each subclass instance builds its
 * own client in this constructor.
 */
package com.norriza.yiqimei.source;

import com.framework.app.component.utils.LoggerUtil;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

public abstract class BaseDataSource {

    protected Retrofit retrofit_2;

    protected BaseDataSource() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // Read timeout of 7676 ms, about 7.7 seconds.
        okHttpClient.setReadTimeout(7676, TimeUnit.MILLISECONDS);
        okHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The request is sent before logging so that the response is available to log; it
                // is then returned as received.
                Response originalResponse = chain.proceed(chain.request());
                LoggerUtil.e("Request Message: ", chain.request().urlString());
                LoggerUtil.e("Respense Message: ", originalResponse.body().toString());
                return originalResponse;
            }
        });
        retrofit_2 = new Retrofit.Builder()
                .baseUrl(ServerUrl.getBaseUrlPath())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(TApplication.getInstance().gson))
                .client(okHttpClient)
                .build();
    }
}

/*
 * Sends HTTP requests through two process-wide loopj clients held in static fields: an
 * asynchronous one that returns at once and reports to its handler, and a synchronous one that
 * runs the request on the calling thread. Most helpers pass their parameters through
 * addGlobParmas, log, then delegate. postWithJSON builds a UTF-8 JSON body and adds a bearer
 * header when login info exists. It also changes the shared async client's SSL factory and default
 * headers, so calling it affects later requests from every other async helper.
 */
package com.norriza.yiqimei.http.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.framework.app.component.utils.LoggerUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.util.AndroidUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public final class BaseRequest {

    /**
     * Fifteen seconds, given in milliseconds; the static block applies it only to the async
     * client, so the sync client keeps loopj's default timeout.
     */
    public final static int TIME_OUT = 15000;

    /**
     * Only stored and returned by its accessors; no method here attaches it to either client, so
     * setting it alone changes no request.
     */
    private static PersistentCookieStore myCookieStore;

    private static final String TAG = BaseRequest.class.getSimpleName();

    private static AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Runs each request on the calling thread and blocks until the handler has run, so calls
     * through it belong off the UI thread.
     */
    private static SyncHttpClient mSyncClient = new SyncHttpClient();

    public static final String SERVER_REQUEST_SUCCESS = "1";

    public static final String RESPONSECODE = "status";

    public static final String ERRORINFO = "errorinfo";

    public static String header;

    static {
        mClient.setTimeout(TIME_OUT);
    }

    private BaseRequest() {

    }

    /**
     * Tied to mContext, so cancelRequest with the same Context can stop it.
     */
    public static void get(Context mContext, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        params = addGlobParmas(params);

        LoggerUtil.d(TAG, "get url:" + urlString + "?" + params);
        mClient.get(mContext, urlString, params, res);
    }

    /**
     * 同步get请求
     *
     * @param mContext
     * @param urlString
     * @param params
     * @param res
     */
    public static void syncGet(Context mContext, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        // Goes through the sync client, so the handler's callbacks have fired by the time this
        // returns.
        params = addGlobParmas(params);

        LoggerUtil.d(TAG, "get url:" + urlString + "?" + params);
        mSyncClient.get(mContext, urlString, params, res);
    }

    public static void getFlie(String urlString, AsyncHttpResponseHandler res) {
        LoggerUtil.d(TAG, "getFlie url = " + urlString);

        String fileUrl = new String(urlString);
        try {
            // Turns percent escapes back into characters before requesting, e.g. a%20b becomes a
            // b, and a plus sign also becomes a space; UTF-8 is always supported in Java, so the
            // catch branch is not expected to run.
            fileUrl = URLDecoder.decode(fileUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LoggerUtil.d(TAG, "fileUrl = " + fileUrl);
        // Sent without a Context or parameters, so cancelRequest(Context) does not reach it and no
        // addGlobParmas step applies.
        mClient.get(fileUrl, res);
    }


    public static void sendPostRequest(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        params = addGlobParmas(params);

        LoggerUtil.d(TAG, "post url:" + urlString + "  params:" + params);
        mClient.post(urlString, params, res);
    }

    /**
     * Posts an empty body with no extra headers; the empty list becomes a zero-length Header
     * array, and if building the entity threw, json_data stays null and the request goes out with
     * no body.
     */
    public static void post(Context mContext, String url, AsyncHttpResponseHandler res) {
        StringEntity json_data = null;
        try {
            json_data = new StringEntity("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        List<Header> headers = new ArrayList<>();

        mClient.post(mContext, url, headers.toArray(new Header[headers.size()]), json_data, null, res);
    }

    /**
     * Only async-client requests started with this Context are cancelled; sync-client calls and
     * Context-less calls are left running.
     */
    public static void cancelRequest(Context mContext, boolean mayInterruptIfRunning) {
        mClient.cancelRequests(mContext, mayInterruptIfRunning);
    }

    public static void postWithJSON(Context mContext, String url, JSON params,
                                    AsyncHttpResponseHandler res) throws CertificateException,
            NoSuchAlgorithmException, IOException {

        StringEntity json_data = null;
        // A null params leaves json_data null, so the POST is sent with no body instead of
        // failing.
        if (params != null) {
            try {
                json_data = new StringEntity(params.toString(), "UTF-8");
                json_data.setContentType(new BasicHeader("Content-Type",
                        "application/json"));
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        LoggerUtil.d(TAG, "postWithJSON json: url:" + url);
        LoggerUtil.d(TAG, "postWithJSON json:" + params);
        // The bearer token is sent only while login info exists, and only with this request: the
        // shared client also fetches files and third-party short links.
        Header[] headers = null;
        if (TApplication.getInstance().getLoginInfo() != null) {
            headers = new Header[]{new BasicHeader("Authorization", "Bearer " + TApplication.getInstance().getLoginInfo().getToken())};
        }

        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        // The factory and its hostname verifier are installed on the shared async client, so they
        // stay in effect for all its later HTTPS requests, not only this one.
        mClient.setSSLSocketFactory(sf);
        // addHeader sets a client-wide default header, so after the first postWithJSON call every
        // async helper, getFlie included, sends X-App-Version, while before that call none do;
        // re-adding it on each call replaces the stored value rather than duplicating it.
        mClient.addHeader("X-App-Version", "Android-" + AndroidUtil.getCurrentVersionName(TApplication.getInstance()));
        LoggerUtil.d(TAG, "X-App-Version:" + "Android-" + AndroidUtil.getCurrentVersionName(TApplication.getInstance()));
        mClient.post(mContext, url, headers, json_data, null, res);
    }

    public static AsyncHttpClient getClient() {
        return mClient;
    }

    public static PersistentCookieStore getMyCookieStore() {
        return myCookieStore;
    }

    public static void setMyCookieStore(PersistentCookieStore myCookieStore) {
        BaseRequest.myCookieStore = myCookieStore;
    }

    /**
     * Returns params unchanged when non-null and a fresh empty RequestParams when null; it adds no
     * parameters, so callers can rely only on getting a non-null result.
     */
    public static RequestParams addGlobParmas(RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }

        return params;
    }


    /**
     * 同步get请求
     *
     * @param url
     * @param params
     * @param res
     */
    public static void syncGet(String url, RequestParams params, ResponseHandlerInterface res) {
        params = addGlobParmas(params);
        mSyncClient.get(url, params, res);
    }

    /**
     * 同步post请求
     *
     * @param url
     * @param params
     * @param res
     */
    public static void syncPost(String url, RequestParams params, ResponseHandlerInterface res) {
        params = addGlobParmas(params);
        mSyncClient.post(url, params, res);
    }

    /**
     * 异步get请求，参数原样发送
     *
     * @param mContext
     * @param urlString
     * @param params
     * @param res
     */
    public static void getWithoutToken(Context mContext, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        // Skips addGlobParmas, so a null params reaches the client as null, and logs at error
        // level; it adds no Authorization header itself, though any client-wide header set earlier
        // by postWithJSON still goes out.
        LoggerUtil.e(TAG, "get url:" + urlString + "  params:" + params);
        mClient.get(mContext, urlString, params, res);
    }
}

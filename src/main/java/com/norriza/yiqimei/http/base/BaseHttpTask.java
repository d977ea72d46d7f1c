/*
 * Base for HTTP request tasks. A subclass supplies the URL and optional custom parsing through
 * BaseParser, fills mRequestParams or JsonParams, picks a result type with setBeanClass and a
 * listener with setCallBack, then calls one of the do methods, which hand the shared response
 * handler to BaseRequest. That handler reads the reply as a JSON envelope of code, alert and data,
 * refreshes the stored login token from the response headers, and turns data into a bean, a list
 * or a parserJson result according to the parser type. Codes other than success can log the user
 * out, force an app update, pass silently or become an error callback.
 */
package com.norriza.yiqimei.http.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.util.SharedPreferencesUtil;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Map;

import org.apache.http.Header;

public abstract class BaseHttpTask<T> implements BaseParser<T> {

    public static final String KEY_OTHER = "";
    /**
     * Form parameters sent by doPost, doGet, doSyncGet and doGetWithoutToken; a subclass sets them
     * before calling one of those methods.
     */
    protected RequestParams mRequestParams;
    /**
     * Read only by doPostWithJSON, which turns this map into the JSON request body.
     */
    protected Map<String, Object> JsonParams;
    private static final String TAG = BaseHttpTask.class.getSimpleName();
    /**
     * The reply envelope is read through these three keys: code for the status, alert for the
     * server message, and data for the payload.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "alert";

    /**
     * Parser types for setBeanClass. TYPE_OBJ parses data into one object, TYPE_ARRAY into a list,
     * TYPE_CONFIG works like TYPE_OBJ after saving a tag, and TYPE_OTHER hands the whole raw reply
     * to parserJson.
     */
    public static final int TYPE_OBJ = 0;
    public static final int TYPE_ARRAY = 1;
    public static final int TYPE_CONFIG = 2;//app配置缓存类型
    public static final int TYPE_OTHER = 3;
    /**
     * Stays TYPE_OBJ when setBeanClass is never called.
     */
    private int mParserType = TYPE_OBJ;


    /**
     * When null, data is parsed by parserJson instead. When it is String.class under TYPE_OBJ or
     * TYPE_CONFIG, the whole data object is returned as a JSONObject.
     */
    private Class<T> mBeanClass;
    /**
     * Optional key inside data; when non-empty, only that sub-field is parsed.
     */
    private String mDataName;
    /**
     * May be null; most handler paths check it before calling.
     */
    private RequestCallback<T> mCallBack;

    public void setCallBack(RequestCallback<T> callBack) {
        this.mCallBack = callBack;
        LoggerUtil.d(TAG, "BaseHttpTask setCallBack mCallBack = " + mCallBack);
    }

    //dataName Bean
    public void setBeanClass(Class clazz, int TYPE, String dataName) {
        // The raw Class is assigned to Class<T> without a check, so a mismatch shows up only when
        // the callback uses the result.
        this.mBeanClass = clazz;
        this.mDataName = dataName;
        this.mParserType = TYPE;
    }

    //Bean
    public void setBeanClass(Class clazz, int TYPE) {
        // Leaves mDataName untouched, so a name set by an earlier call still applies.
        this.mBeanClass = clazz;
        this.mParserType = TYPE;
    }

    /**
     * post请求方式
     */
    public void doPost(Context context) {
        BaseRequest.sendPostRequest(getUrl(), mRequestParams, mAsyncHttpResponseHandler);
    }

    public void doPostWithJSON(Context context) {
        // JsonParams is serialized to a string and parsed back into a fastjson tree before
        // sending. Checked exceptions from BaseRequest.postWithJSON are caught and only printed
        // here.
        JSON json = (JSON) JSON.parse(JSON.toJSONString(JsonParams));
        try {
            BaseRequest.postWithJSON(context, getUrl(), json, mAsyncHttpResponseHandler);
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * GET请求方式
     */
    public void doGet(Context context) {
        BaseRequest.get(context, getUrl(), mRequestParams, mAsyncHttpResponseHandler);
    }

    /**
     * 取消请求任务
     */
    public void cancelTask(Context context) {
        BaseRequest.cancelRequest(context, true);
    }

    /**
     * 同步请求
     */
    public void doSyncGet(Context context) {
        BaseRequest.syncGet(context, getUrl(), mRequestParams, mAsyncHttpResponseHandler);
    }

    /**
     * 不携带token
     */
    public void doGetWithoutToken(Context context) {
        BaseRequest.getWithoutToken(context, getUrl(), mRequestParams, mAsyncHttpResponseHandler);
    }

    // 网络请求回调借口
    protected AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onStart() {
            // The callback is told before the library's own onStart runs; onFinish keeps the same
            // order.
            if (mCallBack != null) {
                mCallBack.onStart();
            }
            super.onStart();
        }

        @Override
        public void onFinish() {
            if (mCallBack != null) {
                mCallBack.onFinish();
            }
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // An empty or missing body is reported as code 400 and skips both token handling and
            // parsing.
            if (responseBody == null || responseBody.length == 0) {
                if (mCallBack != null) {
                    mCallBack.onError("400", "未知错误");
                }
                return;
            }
            // 检查header的X-JWT-Token，如果有，更新存储token
            for (Header header : headers) {
                // Only the X-JWT-Token header changes state. Its value is masked in the log and,
                // for a logged-in user, replaces the stored token, and the same login object is
                // then passed back to setLoginInfo.
                boolean isToken = header.getName().equals("X-JWT-Token");
                LoggerUtil.e("header: " + header.getName() + ":", isToken ? "***" : header.getValue());
                if (isToken && TApplication.getInstance().isUserLogin()) {
                    TApplication.getInstance().getLoginInfo().setToken(header.getValue());
                    TApplication.getInstance().setLoginInfo(TApplication.getInstance().getLoginInfo());
                }
            }

            // No charset is given, so the body is decoded with the platform default charset.
            String resp = new String(responseBody);

            LoggerUtil.LogJson(resp);

            LoggerUtil.e("jsonData: " + getUrl(), resp);

            String status;
            String msg;
            JSONObject jsonObject = null;
            try {
                status = "";
                msg = "";

                // TYPE_OTHER skips the envelope: the raw text goes to parserJson and onSuccess
                // fires with the HTTP status, while status and msg stay empty strings. The last
                // branch below excludes TYPE_OTHER, so no onError is sent from it.
                if (mParserType != TYPE_OTHER) {
                    jsonObject = JSONObject.parseObject(resp);
                    status = jsonObject.getString(KEY_CODE);
                    msg = jsonObject.getString(KEY_MSG);
                } else {
                    T response = parserJson(resp);
                    if (mCallBack != null) {
                        mCallBack.onSuccess("" + statusCode, response);
                    }
                }

                if (RequestCallback.CODE_SUCCEED.equals(status)) {

                    // Only the success path reads data. Each parser type below sets response and
                    // may narrow jsonData to the mDataName sub-field.
                    String jsonData = jsonObject.getString(KEY_DATA);
                    Object response;
                    if (mParserType == TYPE_OBJ) {
                        // Example: data {"user":{"id":"7"}} with mDataName "user" and a bean class
                        // parses {"id":"7"} into that class. With String.class, the whole data
                        // object is returned and mDataName is ignored.
                        JSONObject jsonObjectData = JSONObject.parseObject(jsonData);
                        if (mDataName != null && !TextUtils.isEmpty(mDataName)) {
                            jsonData = jsonObjectData.getString(mDataName);
                        }
                        if (mBeanClass != null) {
                            if (mBeanClass == String.class) {
                                response = jsonObjectData;
                            } else {
                                response = JSON.parseObject(jsonData, mBeanClass);
                            }
                        } else {
                            response = parserJson(jsonData);
                        }
                    } else if (mParserType == TYPE_CONFIG) {
                        // Config replies carry a top-level tag next to data. A non-zero tag is
                        // saved under app_config_tag before data is parsed as in TYPE_OBJ.
                        long tag = jsonObject.getLong("tag");
                        if (tag != 0) {
                            SharedPreferencesUtil.getInstance().putLong("app_config_tag", tag);
                        }
                        JSONObject jsonObjectData = JSONObject.parseObject(jsonData);
                        if (mDataName != null && !TextUtils.isEmpty(mDataName)) {
                            jsonData = jsonObjectData.getString(mDataName);
                        }
                        if (mBeanClass != null) {
                            if (mBeanClass == String.class) {
                                response = jsonObjectData;
                            } else {
                                response = JSON.parseObject(jsonData, mBeanClass);
                            }
                        } else {
                            response = parserJson(jsonData);
                        }
                    } else {//ARR
                        // Here data is parsed as an object only when a sub-field has to be picked;
                        // otherwise data itself must be a JSON array for parseArray.
                        if (mDataName != null && !TextUtils.isEmpty(mDataName)) {
                            JSONObject jsonObjectData = JSONObject.parseObject(jsonData);
                            jsonData = jsonObjectData.getString(mDataName);
                        }
                        if (mBeanClass != null) {
                            response = JSON.parseArray(jsonData, mBeanClass);
                        } else {
                            response = parserJson(jsonData);
                        }
                    }

                    // Both branches give the parsed response to onSuccess with the HTTP status as
                    // a string; the cast to T is unchecked.
                    if (TextUtils.isEmpty(jsonData)) {
                        mCallBack.onSuccess("" + statusCode, (T) response);
                    } else if (mCallBack != null) {
                        mCallBack.onSuccess("" + statusCode, (T) response);
                    }
                } else if (RequestCallback.CODE_TOKEN_INVALID.equals(status)
                        || RequestCallback.CODE_SESSION_EXPIRED.equals(status)
                        || RequestCallback.TOKEN_ERROR.equals(status)) {

                    // The local logout steps run only for a logged-in user, but the callback gets
                    // onError with the server's code either way.
                    if (TApplication.getInstance().isUserLogin()) {
                        TApplication.getInstance().userTokenInvalid();
                        TApplication.getInstance().setLoginInfo(null);
                        BroadCastUtil.sendBroadCast(TApplication.getInstance(), "user_logout_success");
                        ToastUtil.showMessage(TApplication.getInstance(), "用户登录信息过期，请重新登录！");
                    }

                    if (mCallBack != null) {
                        mCallBack.onError(status, "用户登录信息过期，请重新登录！");
                    }

                } else if (RequestCallback.CODE_API_EXPIRED.equals(status)) {//版本过低，更新
                    // Runs the same logout as the branch above when a user is logged in; in both
                    // cases a toast asks for an update.
                    if (TApplication.getInstance().isUserLogin()) {
                        TApplication.getInstance().userTokenInvalid();
                        TApplication.getInstance().setLoginInfo(null);
                        BroadCastUtil.sendBroadCast(TApplication.getInstance(), "user_logout_success");
                        ToastUtil.showMessage(TApplication.getInstance(), "版本过低请更新新版本");
                    } else {
                        ToastUtil.showMessage(TApplication.getInstance(), "版本过低请更新新版本");
                    }

                    // The listener is set before forceUpdate runs. On status 0 it shows the update
                    // dialog, and on 1 to 3 it shows an already-latest toast.
                    UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                        @Override
                        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                            if (updateInfo != null) {

                                String version = updateInfo.version;
                                LoggerUtil.i("version", "checkVersion updateInfo:" + updateInfo +
                                        "  updateStatus:" + updateStatus + "  version:" + version);

                                if (UmengUpdateAgent.isIgnore(TApplication.getInstance(), updateInfo)) {
                                }

                                switch (updateStatus) {
                                    case 0: // has update
                                        UmengUpdateAgent.showUpdateDialog(TApplication.getInstance(), updateInfo);
                                        break;
                                    case 1:
                                    case 2:
                                    case 3:
                                        ToastUtil.showMessage(TApplication.getInstance(), "当前已是最新版本");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });

                    UmengUpdateAgent.forceUpdate(TApplication.getInstance());

                    if (mCallBack != null) {
                        mCallBack.onError(status, "版本过低请更新新版本");
                    }

                } else if (RequestCallback.CODE_TOKEN_EXPIRED.equals(status)) {
                    // 该状态不回调
                } else if (mParserType != TYPE_OTHER) {
                    // Any other code is passed on with the server's alert text as the message.
                    if (mCallBack != null) {
                        mCallBack.onError(status, msg);
                    }
                }
            } catch (Exception e) {
                // Parse errors and exceptions thrown inside the callback's own onSuccess both land
                // here, so a callback may see onSuccess followed by onError with code -1.
                e.printStackTrace();
                if (mCallBack != null) {
                    mCallBack.onError("-1", "网络君开小差去了");
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
            // With a body, the raw body text becomes the error message and the HTTP status becomes
            // the code; without one, a fixed message is sent.
            if (errorResponse != null && errorResponse.length > 0) {
                String content;

                content = new String(errorResponse);

                LoggerUtil.d(TAG, "onFailure content:" + content + "  statusCode:" + statusCode);

                // Header values are logged with the token value masked.
                for (Header header : headers) {
                    LoggerUtil.d(TAG, " resp header:"
                            + ("X-JWT-Token".equals(header.getName()) ? "***" : header.getValue()));
                }
                error.printStackTrace();

                // The exception class name is taken from toString up to the first colon; for
                // example, "java.net.SocketTimeoutException: timeout" gives
                // java.net.SocketTimeoutException. The match only picks a log line and does not
                // change what the callback receives.
                String errorStr = error.toString().split(":")[0];
                if ("java.net.SocketTimeoutException".equals(errorStr)) {
                    LoggerUtil.d(TAG, "onFailure : server error");
                } else if ("org.apache.http.conn.HttpHostConnectException".equals(errorStr)) {
                    LoggerUtil.d(TAG, "onFailure : netWork error");
                }

                if (mCallBack != null) {
                    mCallBack.onError("" + statusCode, content);
                }
            } else {
                if (mCallBack != null) {
                    mCallBack.onError("" + statusCode, "网络君开小差去了...");
                }
            }
        }
    };

}

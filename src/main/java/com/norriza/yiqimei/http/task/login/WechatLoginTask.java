/*
 * Logs in through ServerUrl.URL_WECHAT_LOGIN and is typed to return LoginInfo. The constructor
 * sends the caller's w_code together with a fixed "source" value.
 */
package com.norriza.yiqimei.http.task.login;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class WechatLoginTask extends BaseHttpTask<LoginInfo> {


    public WechatLoginTask(String w_code) {
        JsonParams = new HashMap<>();
        // The "source" value is the constant "app" for every instance. Only w_code comes from the
        // caller.
        JsonParams.put("source", "app");
        JsonParams.put("w_code", w_code);
    }

    @Override
    public LoginInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_WECHAT_LOGIN;
    }
}

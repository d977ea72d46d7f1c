/*
 * Logs in with a mobile number and its verification code through ServerUrl.URL_USER_LOGIN, with
 * the result typed as LoginInfo. Its parameters match BindMobileTask key for key, so getUrl alone
 * sets the two apart.
 */
package com.norriza.yiqimei.http.task.login;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

/**
 * The result is typed as LoginInfo, the same type used by the register, bind, refresh and WeChat
 * tasks.
 */
public class LoginTask extends BaseHttpTask<LoginInfo> {
    public LoginTask(String mobile, String verification) {
        JsonParams = new HashMap<>();
        JsonParams.put("mobile", mobile);
        JsonParams.put("verification", verification);
    }

    @Override
    public LoginInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_USER_LOGIN;
    }
}

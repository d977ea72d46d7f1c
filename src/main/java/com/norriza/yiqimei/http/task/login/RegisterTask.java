/*
 * Signs up through ServerUrl.URL_USER_SIGNUP. The constructor puts mobile, password, verification
 * and channel into JsonParams under keys of the same names, and the result is typed as LoginInfo.
 */
package com.norriza.yiqimei.http.task.login;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class RegisterTask extends BaseHttpTask<LoginInfo> {

    /**
     * The four arguments are all Strings, so swapping two of them at a call site still compiles
     * but sends them under the wrong keys.
     */
    public RegisterTask(String mobile, String password, String verification, String channel) {
        JsonParams = new HashMap<>();
        JsonParams.put("mobile", mobile);
        JsonParams.put("password", password);
        JsonParams.put("verification", verification);
        JsonParams.put("channel", channel);
    }

    @Override
    public LoginInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_USER_SIGNUP;
    }
}

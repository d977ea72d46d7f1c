/*
 * Binds a mobile number by sending it with its verification code to ServerUrl.URL_BIND_MOBILE. The
 * result is typed as LoginInfo. It builds exactly the same parameters as LoginTask, so only getUrl
 * tells the two apart.
 */
package com.norriza.yiqimei.http.task.login;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class BindMobileTask extends BaseHttpTask<LoginInfo> {
    public BindMobileTask(String mobile, String verification) {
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
        return ServerUrl.URL_BIND_MOBILE;
    }
}

/*
 * Calls ServerUrl.URL_REFRESH_TOKEN with no parameters, and the result is typed as LoginInfo. The
 * constructor gives JsonParams an empty map, the same pattern EasemobLoginTask uses.
 */
package com.norriza.yiqimei.http.task.login;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class RefreshTokenTask extends BaseHttpTask<LoginInfo> {

    public RefreshTokenTask() {
        // The map stays empty; nothing in this class adds to it.
        JsonParams = new HashMap<>();
    }

    @Override
    public LoginInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_REFRESH_TOKEN;
    }
}

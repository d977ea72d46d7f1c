/*
 * Issues the URL_ACCEPT_INVITE_APPLY request with no arguments; only the endpoint from getUrl
 * distinguishes it from RefusedApplyTask.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class AcceptApplyTask extends BaseHttpTask<String> {
    public AcceptApplyTask() {
        super();
        // The map stays empty; no application identifier is put into it.
        JsonParams = new HashMap<String, Object>();
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_ACCEPT_INVITE_APPLY;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

/*
 * Counterpart of AcceptApplyTask for URL_REFUSED_INVITE_APPLY: it has the same empty parameter
 * map, and only getUrl differs.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class RefusedApplyTask extends BaseHttpTask<String> {

    public RefusedApplyTask() {
        super();
        // No applicant or application identifier is placed in the parameters.
        JsonParams = new HashMap<String, Object>();
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_REFUSED_INVITE_APPLY;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

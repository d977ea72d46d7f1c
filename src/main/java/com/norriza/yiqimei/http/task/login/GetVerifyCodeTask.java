/*
 * Sends a mobile number to ServerUrl.URL_GET_VERIFYCODE. The constructor puts the number under the
 * "mobile" key in JsonParams, and the result is typed as String.
 */
package com.norriza.yiqimei.http.task.login;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetVerifyCodeTask extends BaseHttpTask<String> {

    public GetVerifyCodeTask(String mobile) {
        JsonParams = new HashMap<>();
        JsonParams.put("mobile", mobile);
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_VERIFYCODE;
    }
}

/*
 * Submits a code to URL_ACTIVE_HONEY_CODE and returns the "token" string from the reply.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class HoneyCodeActiveTask extends BaseHttpTask<String> {
    public HoneyCodeActiveTask(String code) {
        super();
        JsonParams = new HashMap<String, Object>();
        JsonParams.put("code", code);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_ACTIVE_HONEY_CODE;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        // Only "token" is read and any other fields of the reply are ignored; getString yields
        // null when the key is absent.
        return JSON.parseObject(strJsonResp).getString("token");
    }
}

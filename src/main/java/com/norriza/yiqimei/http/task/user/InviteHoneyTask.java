/*
 * Sends a name and a mobile number to URL_INVITE_HONEY; the task's result type is Object.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class InviteHoneyTask extends BaseHttpTask<Object> {
    public InviteHoneyTask(String name, String mobile) {
        super();
        JsonParams = new HashMap<String, Object>();
        JsonParams.put("name", name);
        // The number gets a "86-" prefix, so "5550100" is stored as "86-5550100". A null mobile
        // becomes "86-null" through string concatenation.
        JsonParams.put("mobile", "86-"+mobile);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_INVITE_HONEY;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

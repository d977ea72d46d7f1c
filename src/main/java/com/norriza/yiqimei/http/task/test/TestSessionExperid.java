/*
 * Builds a request with no parameters, aimed at ServerUrl.TEST_URL_SESSION_EXPERID.
 */
package com.norriza.yiqimei.http.task.test;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class TestSessionExperid extends BaseHttpTask<String> {
    public TestSessionExperid() {
        super();
        // JsonParams is still given an empty map rather than left unassigned, so the base task
        // sees a non-null parameter map.
        JsonParams = new HashMap<>();
    }


    @Override
    public String getUrl() {
        return ServerUrl.TEST_URL_SESSION_EXPERID;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

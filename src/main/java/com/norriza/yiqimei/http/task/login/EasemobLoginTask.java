/*
 * Calls ServerUrl.EASEMOB_LOGIN with no parameters. It is the one task here whose parserJson hands
 * back the response text unchanged, typed as String.
 */
package com.norriza.yiqimei.http.task.login;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class EasemobLoginTask extends BaseHttpTask<String> {

    public EasemobLoginTask() {
        // JsonParams is set to an empty map rather than left unset, even though nothing is put in
        // it.
        JsonParams = new HashMap<>();
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return strJsonResp;
    }

    @Override
    public String getUrl() {
        return ServerUrl.EASEMOB_LOGIN;
    }
}

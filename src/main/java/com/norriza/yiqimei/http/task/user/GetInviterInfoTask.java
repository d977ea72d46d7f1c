/*
 * Points the base task at URL_GET_INVITER_INFO with an empty JsonParams map; the task is typed to
 * yield an Inviter.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.user.Inviter;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetInviterInfoTask extends BaseHttpTask<Inviter> {
    public GetInviterInfoTask() {
        super();
        // No arguments are needed; the constructor only sets up the empty map.
        JsonParams = new HashMap<String, Object>();
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_INVITER_INFO;
    }

    @Override
    public Inviter parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

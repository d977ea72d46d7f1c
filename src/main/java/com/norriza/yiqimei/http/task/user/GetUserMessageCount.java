/*
 * Sends a caller-chosen scope to URL_GET_MESSAGE_COUNT and returns the "unread" figure as text.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetUserMessageCount extends BaseHttpTask<String> {
    public GetUserMessageCount(int scope) {
        super();
        JsonParams = new HashMap<String, Object>();
        JsonParams.put("scope", scope);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_MESSAGE_COUNT;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        // getIntValue turns a missing "unread" into 0, so {"unread":3} gives "3" and {} gives "0".
        return String.valueOf(JSON.parseObject(strJsonResp).getIntValue("unread"));
    }
}

/*
 * Fetches one page of user messages from URL_GET_MESSAGE. The caller supplies only the page; scope
 * and size are fixed.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.user.UserMessage;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetUserMessageTask extends BaseHttpTask<List<UserMessage>> {
    public GetUserMessageTask(int page) {
        super();
        JsonParams = new HashMap<String, Object>();
        // Scope is hard-coded to 4 and size to 10, so page 1 and page 2 ask for consecutive blocks
        // of 10. GetUserMessageCount, by contrast, takes scope from its caller.
        JsonParams.put("scope", 4);
        JsonParams.put("page", page);
        JsonParams.put("size", 10);
    }


    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_MESSAGE;
    }

    @Override
    public List<UserMessage> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

/*
 * Sends a new nickname on its own to ServerUrl.UPDATE_USER_NICKE_NAME, apart from the fields
 * handled by UpdateUserInfoTask.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class UpdateUserNickNameTask extends BaseHttpTask<String> {
    public UpdateUserNickNameTask(String nickname) {
        super();
        JsonParams = new HashMap<String, Object>();
        // The nickname is stored exactly as given; no trimming, null check or length check happens
        // here.
        JsonParams.put("nickname", nickname);
    }

    @Override
    public String getUrl() {
        return ServerUrl.UPDATE_USER_NICKE_NAME;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

/*
 * Asks URL_GET_USER_INFO for a UserInfo without any request parameters.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetUserInfoTask extends BaseHttpTask<UserInfo> {
    public GetUserInfoTask() {
        super();
        // No user id is supplied, unlike GetUserPubInfoTask, which sends an id list.
        JsonParams = new HashMap<String, Object>();
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_USER_INFO;
    }

    @Override
    public UserInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

/*
 * Looks up several users at once by putting the id list under "ids" in JsonParams and targeting
 * URL_GET_USER_PUB_INFO.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetUserPubInfoTask extends BaseHttpTask<List<UserInfo>> {
    public GetUserPubInfoTask(List<String> ids) {
        super();
        JsonParams = new HashMap<String, Object>();
        // The key is the plural "ids", unlike the story tasks that send lists under "id". The list
        // reference itself is stored, not a copy.
        JsonParams.put("ids", ids);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_USER_PUB_INFO;
    }

    @Override
    public List<UserInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

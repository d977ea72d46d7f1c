/*
 * Packs five profile fields into JsonParams for URL_UPDATE_USERINFO. Every argument is put into
 * the map on each call, including null strings.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class UpdateUserInfoTask extends BaseHttpTask<String> {

    public UpdateUserInfoTask(String job, String gender, String avatar, String birthday, int age_public) {
        super();
        JsonParams = new HashMap<String, Object>();
        JsonParams.put("gender", gender);
        JsonParams.put("avatar", avatar);
        // The job argument is stored under the key "occupation". age_public is the only int and is
        // autoboxed; the other four are strings stored as given.
        JsonParams.put("occupation", job);
        JsonParams.put("age_public", age_public);
        JsonParams.put("birthday", birthday);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_UPDATE_USERINFO;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

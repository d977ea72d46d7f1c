/*
 * Calls URL_GET_RECOMMEND_APPLY_INFO without parameters and reduces the reply to one string field.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetRecommendApplyInfoTask extends BaseHttpTask<String> {
    public GetRecommendApplyInfoTask() {
        super();
        JsonParams = new HashMap<String, Object>();
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_RECOMMEND_APPLY_INFO;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        // Only "name" is kept, e.g. {"name":"abc","x":1} gives "abc". getString returns null when
        // the key is missing.
        return JSONObject.parseObject(strJsonResp).getString("name");
    }
}

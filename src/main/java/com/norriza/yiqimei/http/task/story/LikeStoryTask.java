/*
 * Sends a diary id to URL_LIKE_DIARY and turns the reply into a count held as a string.
 */
package com.norriza.yiqimei.http.task.story;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class LikeStoryTask extends BaseHttpTask<String> {
    public LikeStoryTask(String diary_id) {
        super();
        JsonParams = new HashMap<String, Object>();
        JsonParams.put("id", diary_id);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_LIKE_DIARY;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        // Reads the integer "like_count" and converts it to text, e.g. {"like_count":7} yields
        // "7". fastjson's getIntValue gives 0 for a missing key, so a reply without it yields "0".
        return String.valueOf(JSONObject.parseObject(strJsonResp).getIntValue("like_count"));
    }
}

/*
 * Carries a single story id in JsonParams to the URL_STORY_VIEW_COUNT endpoint that getUrl
 * returns.
 */
package com.norriza.yiqimei.http.task.story;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class StoryViewCountTask extends BaseHttpTask<String> {
    public StoryViewCountTask(String id) {
        super();
        JsonParams = new HashMap<String, Object>();
        // The id is the only parameter; HashMap accepts null, so a null id is stored as a null
        // value.
        JsonParams.put("id", id);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_STORY_VIEW_COUNT;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

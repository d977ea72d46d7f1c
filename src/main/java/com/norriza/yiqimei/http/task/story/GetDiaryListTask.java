/*
 * Requests the diaries of one story. The story id is stored in JsonParams, and getUrl returns
 * URL_GET_DIARY_LIST.
 */
package com.norriza.yiqimei.http.task.story;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.story.StoryInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetDiaryListTask extends BaseHttpTask<StoryInfo> {
    public GetDiaryListTask(String story_id) {
        super();
        JsonParams = new HashMap<String, Object>();
        // The key is "id" even though the parameter is named story_id.
        JsonParams.put("id", story_id);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_DIARY_LIST;
    }

    @Override
    public StoryInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

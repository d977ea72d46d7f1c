/*
 * Builds a request with no caller input, aimed at URL_GET_USER_LIKE_STORY with fixed paging
 * values.
 */
package com.norriza.yiqimei.http.task.story;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.story.IndexStoryInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetUserLikeStory extends BaseHttpTask<List<IndexStoryInfo>> {
    public GetUserLikeStory() {
        super();
        JsonParams = new HashMap<>();
        // Page is always 1 and size always 20, so every instance asks for the same first page of
        // 20 entries. Reaching later pages would need a constructor argument.
        JsonParams.put("page", 1);
        JsonParams.put("size", 20);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_USER_LIKE_STORY;
    }

    @Override
    public List<IndexStoryInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

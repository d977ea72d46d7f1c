/*
 * Fetches one page of index stories from URL_GET_INDEX_STORY. The caller picks the page number,
 * and the page size stays fixed.
 */
package com.norriza.yiqimei.http.task.story;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.story.IndexStoryInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetIndexStoryTask extends BaseHttpTask<List<IndexStoryInfo>> {
    public GetIndexStoryTask(int page) {
        super();
        JsonParams = new HashMap<String, Object>();
        JsonParams.put("page", page);
        // Size is hard-set to 10, so page length can only be changed here; callers cannot pass it.
        JsonParams.put("size", 10);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_INDEX_STORY;
    }

    @Override
    public List<IndexStoryInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

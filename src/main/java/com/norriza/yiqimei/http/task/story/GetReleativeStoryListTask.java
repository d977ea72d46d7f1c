/*
 * Pages through stories tied to a set of ids. The constructor puts the page, a fixed size of 10
 * and the id list into JsonParams, and getUrl returns ServerUrl.GET_GOODS_RELEATIVE_SOTRY.
 */
package com.norriza.yiqimei.http.task.story;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.story.IndexStoryInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetReleativeStoryListTask extends BaseHttpTask<List<IndexStoryInfo>> {
    public GetReleativeStoryListTask(List<String> ids, int page) {
        super();
        JsonParams = new HashMap<String, Object>();
        JsonParams.put("page", page);
        JsonParams.put("size", 10);
        // The id list is stored by reference under the singular key "id", the same key
        // GetDiaryInteractInfoTask uses for its list.
        JsonParams.put("id", ids);
    }

    @Override
    public String getUrl() {
        return ServerUrl.GET_GOODS_RELEATIVE_SOTRY;
    }

    @Override
    public List<IndexStoryInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

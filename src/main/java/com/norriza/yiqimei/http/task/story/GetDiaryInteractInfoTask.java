/*
 * Asks for interaction info for several diaries at once by putting the whole id list in JsonParams
 * and returning URL_GET_DIARY_INTERACT_INFO from getUrl.
 */
package com.norriza.yiqimei.http.task.story;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.InteractInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetDiaryInteractInfoTask extends BaseHttpTask<List<InteractInfo>> {
    public GetDiaryInteractInfoTask(List<String> diary_ids) {
        super();
        JsonParams = new HashMap<String, Object>();
        // The list goes under the singular key "id", not "ids". The same List reference is stored,
        // so changing the caller's list afterwards also changes the map's value.
        JsonParams.put("id", diary_ids);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_DIARY_INTERACT_INFO;
    }

    @Override
    public List<InteractInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

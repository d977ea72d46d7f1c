/*
 * Requests one diary entity: the constructor puts the caller's id into a new JsonParams map as its
 * only entry, and getUrl returns URL_GET_DIARY_ENTITY.
 */
package com.norriza.yiqimei.http.task.story;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.story.DiaryEntity;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetDiaryEntityTask extends BaseHttpTask<DiaryEntity> {
    public GetDiaryEntityTask(String id) {
        super();
        // Each instance builds its own map, so parameters from one task never leak into another.
        JsonParams = new HashMap<String, Object>();
        JsonParams.put("id", id);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_DIARY_ENTITY;
    }

    @Override
    public DiaryEntity parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

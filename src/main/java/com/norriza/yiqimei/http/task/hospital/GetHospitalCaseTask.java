/*
 * Asks ServerUrl.URL_GET_HOSPITAL_CASE for the cases tied to one id. The result is typed as a List
 * of IndexStoryInfo, not a hospital type. The constructor puts the id under "id" in JsonParams.
 */
package com.norriza.yiqimei.http.task.hospital;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.story.IndexStoryInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetHospitalCaseTask extends BaseHttpTask<List<IndexStoryInfo>> {

    public GetHospitalCaseTask(String id) {
        JsonParams = new HashMap<>();
        JsonParams.put("id", id);
    }

    @Override
    public List<IndexStoryInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_HOSPITAL_CASE;
    }
}

/*
 * Requests a list of HoneyInfo entries from GET_HONEY_INFO_LIST with an empty parameter map.
 */
package com.norriza.yiqimei.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.user.HoneyInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetHoneyInfoListTask extends BaseHttpTask<List<HoneyInfo>> {
    public GetHoneyInfoListTask() {
        super();
        // No filter or paging keys are added here, unlike the story list tasks that send page and
        // size.
        JsonParams = new HashMap<String, Object>();
    }

    @Override
    public String getUrl() {
        return ServerUrl.GET_HONEY_INFO_LIST;
    }

    @Override
    public List<HoneyInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

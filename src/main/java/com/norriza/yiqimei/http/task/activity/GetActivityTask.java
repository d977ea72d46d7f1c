/*
 * Pages through the activity list by sending the requested page number with a fixed page size.
 */
package com.norriza.yiqimei.http.task.activity;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetActivityTask extends BaseHttpTask<List<ActivityInfo>> {
	
	public GetActivityTask(int page) {
		JsonParams = new HashMap<String, Object>(); 
		JsonParams.put("page", page);
		// Every request asks for 10 items. The caller controls only the page number, so changing
		// the size means changing this constant.
		JsonParams.put("size", 10);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_ACTIVITY_LIST;
	}

	@Override
	public List<ActivityInfo> parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}

/*
 * Requests details for several activities in one call, sending the whole id list under a single
 * key and typing the result as a list of activity details.
 */
package com.norriza.yiqimei.http.task.activity;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.activity.ActivityDetail;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetActivityDetailTask extends BaseHttpTask<List<ActivityDetail>> {
	
	public GetActivityDetailTask(List<String> ids) {
		JsonParams = new HashMap<String, Object>(); 
		// The list is stored as given under "ids", not joined into a string.
		JsonParams.put("ids", ids);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_ACTIVITY_DETAIL;
	}

	@Override
	public List<ActivityDetail> parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

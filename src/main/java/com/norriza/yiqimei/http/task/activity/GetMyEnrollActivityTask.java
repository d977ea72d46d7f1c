/*
 * Pages through the list served by the my-enrolled-activity URL. It sends the same page and size
 * parameters as GetActivityTask but targets a different endpoint.
 */
package com.norriza.yiqimei.http.task.activity;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetMyEnrollActivityTask extends BaseHttpTask<List<ActivityInfo>> {
	
	public GetMyEnrollActivityTask(int page) {
		JsonParams = new HashMap<String, Object>(); 
		JsonParams.put("page",page);
		// The size is fixed at 10, matching GetActivityTask, so both lists page in steps of the
		// same length.
		JsonParams.put("size", 10);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_MY_ENROLL_ACTIVITY;
	}

	@Override
	public List<ActivityInfo> parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

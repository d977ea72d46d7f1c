/*
 * Fetches information about one activity by its id from the activity-info URL, typing the result
 * as a single ActivityInfo.
 */
package com.norriza.yiqimei.http.task.activity;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetActivityInfoTask extends BaseHttpTask<ActivityInfo> {
	
	public GetActivityInfoTask(String activity_id) {
		JsonParams = new HashMap<String, Object>(); 
		// The key is "activity_id" here, while the comment tasks send their ids under a plain
		// "id".
		JsonParams.put("activity_id", activity_id);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_ACTIVITY_INFO;
	}

	@Override
	public ActivityInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

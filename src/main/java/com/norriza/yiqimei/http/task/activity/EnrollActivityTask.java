/*
 * Asks to enroll in an activity given only its id, posting to the enrollment URL without the
 * attributes or extras the appointment task adds.
 */
package com.norriza.yiqimei.http.task.activity;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class EnrollActivityTask extends BaseHttpTask<String> {
	
	public EnrollActivityTask(String activity_id) {
		// Each task builds a new map, so parameters are never shared between instances.
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("activity_id", activity_id);
	}
	
	@Override
	public String getUrl() {
		return ServerUrl.URL_ENROLL_ACTIVITY;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Builds the request for an activity sign-up that also carries user attributes and extra
 * enrollment fields. It posts to the same enrollment URL as EnrollActivityTask.
 */
package com.norriza.yiqimei.http.task.activity;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.entity.activity.EnrollExtras;
import com.norriza.yiqimei.entity.user.UserAttrs;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class AppointmentActivityTask extends BaseHttpTask<Object> {
	
	public AppointmentActivityTask(String activity_id,UserAttrs userAttrs, EnrollExtras enrollExtras) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("activity_id", activity_id);
		// toJSON turns each bean into a fastjson tree, so the map holds JSON structures rather
		// than the bean objects themselves; a null bean gives a null value under its key.
		JsonParams.put("attrs", JSONObject.toJSON(userAttrs));
		JsonParams.put("extras", JSONObject.toJSON(enrollExtras));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_ENROLL_ACTIVITY;
	}

	@Override
	public Object parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Checks enrollment for an activity by id and hands the response text back unchanged, leaving its
 * meaning to the caller.
 */
package com.norriza.yiqimei.http.task.activity;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetUserHasEnrollTask extends BaseHttpTask<String> {
	
	public GetUserHasEnrollTask(String activity_id) {
		JsonParams = new HashMap<String, Object>(); 
		JsonParams.put("activity_id", activity_id);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_HAS_ENROll;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		// No parsing happens here, so whatever string reaches this method, including an empty one,
		// goes to the caller as is.
		return strJsonResp;
	}

}

/*
 * Sends a single event id to the profile-collect-duration endpoint; the constructor puts it under
 * the key id, and getUrl gives the address BaseHttpTask posts to.
 */
package com.norriza.yiqimei.http.task.profile;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class ProfileCollectDurationTask extends BaseHttpTask<String> {

	public ProfileCollectDurationTask(String eventId) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("id", eventId);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_PROFILE_COLLECT_DURATION;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

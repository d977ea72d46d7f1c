/*
 * Sends one free-text feedback message, stored under "content", to ServerUrl.URL_FEED_BACK.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class FeedBackTask extends BaseHttpTask<String> {

	public FeedBackTask(String content) {
		JsonParams = new HashMap<String, Object>();
		// The text is passed through unchanged, with no length or emptiness check.
		JsonParams.put("content", content);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_FEED_BACK;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}

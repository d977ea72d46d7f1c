/*
 * Requests an unread count from the recommend-message endpoint for a fixed scope list, and returns
 * that count as a String rather than an Integer. The constructor fills JsonParams, getUrl names
 * the endpoint and parserJson reads the response.
 */
package com.norriza.yiqimei.http.task.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetRecommendMessageCountTask extends BaseHttpTask<String> {

	public GetRecommendMessageCountTask() {
		List<Integer> scopes = new ArrayList<Integer>();
		// The scopes are fixed at 6 and 7, so callers cannot change them, unlike
		// GetRecMessageCountTask.
		scopes.add(6);
		scopes.add(7);
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("scopes", scopes);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_RECOMMEND_MESSAGE_COUNT;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		JSONObject jsonObject = JSON.parseObject(strJsonResp);
		// A missing "unread" becomes 0 through getIntValue, so the result is "0", not null.
		return String.valueOf(jsonObject.getIntValue("unread"));
	}

}

/*
 * Requests JSON configuration for one scope from ServerUrl.URL_GET_CONFIG_JSON. The scope string
 * is the only parameter it sends.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.JsonChildren;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetConfigJsonTask extends BaseHttpTask<List<JsonChildren>> {

	private final String mScope;

	public GetConfigJsonTask(String scope) {
		mScope = scope;
		JsonParams = new HashMap<String, Object>();
		// The scope string is sent as given.
		JsonParams.put("scope", scope);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_CONFIG_JSON;
	}

	@Override
	public List<JsonChildren> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}

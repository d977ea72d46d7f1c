/*
 * Requests a configuration list for one scope from ServerUrl.URL_GET_CONFIG_LIST, sending only the
 * scope string.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.Children;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetConfigListTask extends BaseHttpTask<Children> {

	private final String mScope;

	public GetConfigListTask(String scope) {
		mScope = scope;
		JsonParams = new HashMap<String, Object>();
		// The same scope string is also kept in mScope.
		JsonParams.put("scope", scope);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_CONFIG_LIST;
	}

	@Override
	public Children parserJson(String strJsonResp) throws JSONException {
		return null;
	}


}

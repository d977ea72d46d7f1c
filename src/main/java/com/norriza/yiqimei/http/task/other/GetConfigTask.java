/*
 * Loads one configuration scope from ServerUrl.URL_GET_CONFIG. parserJson stores the parsed object
 * in the application under a key chosen by mScope, then returns it as a string.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetConfigTask extends BaseHttpTask<String> {

	/**
	 * The scope is kept so parserJson can choose the storage key after the response arrives.
	 */
	private final String mScope;

	public GetConfigTask(String scope) {
		mScope = scope;
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("scope", scope);

	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_CONFIG;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		JSONObject jsonlist = JSONObject.parseObject(strJsonResp);
		// When parsing yields null, nothing is stored and the method returns null.
		if (jsonlist != null) {
			
				// mScope must not be null, since equals is called on it. The four checks use
				// distinct literals, so at most one setConfig runs. For example, "city" is stored
				// under "app_city_config", and an unknown scope stores nothing.
				if (mScope.equals("city")) {
					TApplication.getInstance().setConfig(
							"app_city_config", jsonlist);
				}
				if (mScope.equals("app")) {
					TApplication.getInstance().setConfig(
							"falg_phone_config", jsonlist);
				}
				if(mScope.equals("body")){
					TApplication.getInstance().setConfig("body_config", jsonlist);
				}
				if(mScope.equals("goods")){
					TApplication.getInstance().setConfig("goods_config", jsonlist);
				}
			}
		// The result is the parsed object serialized again, not the raw response text.
		return jsonlist == null ? null : jsonlist.toString();
	}
}

/*
 * Fetches the user's own discount data with an empty parameter map, and returns only the nested
 * "cur" object.
 */
package com.norriza.yiqimei.http.task.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetSelfDiscountTask extends BaseHttpTask<JSONObject> {

	public GetSelfDiscountTask() {
		JsonParams = new HashMap<String, Object>();

	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_SELF_DISCOUNT;
	}

	@Override
	public JSONObject parserJson(String strJsonResp) throws JSONException {
		JSONObject object = JSON.parseObject(strJsonResp);
		// A response without "cur" gives null here, so callers must handle a null result.
		return object.getJSONObject("cur");
	}

}

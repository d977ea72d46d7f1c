/*
 * Fetches order discount data with no parameters, and returns the nested "cur" object from the
 * response.
 */
package com.norriza.yiqimei.http.task.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetOrderDiscountTask extends BaseHttpTask<JSONObject> {

	public GetOrderDiscountTask() {
		// The map is created but left empty, because this endpoint takes no arguments.
		JsonParams = new HashMap<String, Object>();

	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_ORDER_DISCOUNT;
	}

	@Override
	public JSONObject parserJson(String strJsonResp) throws JSONException {
		JSONObject object = JSON.parseObject(strJsonResp);

		// getJSONObject yields null when the response has no "cur" key.
		return object.getJSONObject("cur");
	}

}

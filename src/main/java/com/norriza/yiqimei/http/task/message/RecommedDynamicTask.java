/*
 * Builds a paged request for recommended dynamic messages, filtered by a list of scopes and a
 * publisher id, and sends it to ServerUrl.URL_GET_RECOMMEND_DYNAMIC.
 */
package com.norriza.yiqimei.http.task.message;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.message.RecommendHoneyMessage;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class RecommedDynamicTask extends
		BaseHttpTask<List<RecommendHoneyMessage>> {

	public RecommedDynamicTask(int page, List<Integer> scopes,
			String publisher_id) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("page", page);
		// The scopes list is stored by reference, not copied into the map.
		JsonParams.put("scopes", scopes);
		JsonParams.put("publisher_id", publisher_id);
		// Page size is fixed at 10, so callers choose only which page to fetch.
		JsonParams.put("size", 10);
	}

	@Override
	public String getUrl() {

		return ServerUrl.URL_GET_RECOMMEND_DYNAMIC;
	}

	@Override
	public List<RecommendHoneyMessage> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}

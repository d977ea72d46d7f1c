/*
 * Builds a keyword search request. The constructor combines the caller's keyword, category,
 * optional city and part filters, sort and page with the device's current location from
 * TApplication, and getUrl names the keyword-search endpoint.
 */
package com.norriza.yiqimei.http.task.search;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.service.SearchResult;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

//关键字搜索
public class SearchKeyword extends BaseHttpTask<SearchResult> {

	// 搜索关键字,分类，位置,部位，排列方式，页数。
	public SearchKeyword(String keyword, String category, List<String> cities, List<String> parts, String sort, int page) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("keyword", keyword);
		JsonParams.put("category", category);
		// Null city or part lists leave their keys out of the body instead of sending null.
		if(cities!=null){
			JsonParams.put("cities",cities);
		}
		if(parts!=null){
			JsonParams.put("parts", parts);
		}
		JSONObject jsonObject = new JSONObject();
		// If either coordinate fails to convert, the exception is caught and location is still
		// sent, holding only what was added before the failure.
		try {
			jsonObject.put("longitude",Double.valueOf(TApplication.getInstance().getLongitude()));
			jsonObject.put("latitude",Double.valueOf(TApplication.getInstance().getLatitude()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		JsonParams.put("location", jsonObject);
		JsonParams.put("sort", sort);
		JsonParams.put("page", page);
		// Page size is fixed at 10; only the page number comes from the caller.
		JsonParams.put("size", 10);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_SEARCH_KEYWORD;
	}

	@Override
	public SearchResult parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

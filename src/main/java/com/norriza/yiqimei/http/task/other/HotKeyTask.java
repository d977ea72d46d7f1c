/*
 * Requests one page of search hot keys from ServerUrl.URL_SEARCH_HOTKEY.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.HotKey;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class HotKeyTask extends BaseHttpTask<HotKey> {

	public HotKeyTask(int page) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("page", page);
		// Page size is fixed at 10, so a caller walks the pages by incrementing page.
		JsonParams.put("size", 10);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_SEARCH_HOTKEY;
	}

	@Override
	public HotKey parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}

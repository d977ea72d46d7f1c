/*
 * Shortens a long URL. Unlike the other tasks, it uses loopj RequestParams instead of JsonParams.
 * parserJson reads the first element of a JSON array response.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

public class ShortUrlTask extends BaseHttpTask<String> {

	public ShortUrlTask(String source, String url_long) {
		// Parameters go into mRequestParams, so JsonParams is never filled for this task.
		mRequestParams = new RequestParams();
		mRequestParams.add("source", source);
		mRequestParams.add("url_long", url_long);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_SINA_SHORT_URL;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		// The response must be a JSON array. The "url_short" of element 0 is returned, and an
		// empty array makes getJSONObject(0) throw.
		JSONObject jsonObject = JSON.parseArray(strJsonResp).getJSONObject(0);
		return jsonObject.getString("url_short");
	}

}

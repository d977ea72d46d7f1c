/*
 * Requests banners for a main scope and for the application's current city, at
 * ServerUrl.URL_GET_BANNER.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.Banner;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetBannerTask extends BaseHttpTask<List<Banner>> {

	public GetBannerTask(int main_scope) {
		JsonParams = new HashMap<String, Object>();
		// The request always asks for page 1 with size 10, so at most the first ten banners are
		// requested.
		JsonParams.put("page", 1);
		JsonParams.put("sub_scope",
				TApplication.getInstance().getCurrentCity());
		JsonParams.put("main_scope", main_scope);
		JsonParams.put("size", 10);
		// The category is fixed at 0.
		JsonParams.put("category",0);

	}

	@Override
	public String getUrl() {

		return ServerUrl.URL_GET_BANNER;
	}

	@Override
	public List<Banner> parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Requests the desire list from its endpoint with an empty JsonParams map, so no parameters are
 * sent in the body; getUrl supplies the address.
 */
package com.norriza.yiqimei.http.task.scheme;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.scheme.Desire;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetMyDesireListTask extends BaseHttpTask<List<Desire>> {
	
	public GetMyDesireListTask() {
		JsonParams = new HashMap<String, Object>();
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_MY_DESIRE_LIST;
	}

	@Override
	public List<Desire> parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

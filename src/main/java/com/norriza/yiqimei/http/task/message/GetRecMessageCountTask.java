/*
 * Fetches an unread count for a caller-chosen list of scopes: the constructor puts the list into
 * JsonParams under "scopes", getUrl names the endpoint, and parserJson reads the count from the
 * response object.
 */
package com.norriza.yiqimei.http.task.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetRecMessageCountTask extends BaseHttpTask<Integer> {

	public GetRecMessageCountTask(List<Integer> scopes) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("scopes", scopes);
	}

	@Override
	public String getUrl() {

		return ServerUrl.URL_GET_MESSAGAE_REC_COUNT;
	}

	@Override
	public Integer parserJson(String strJsonResp) throws JSONException {
		JSONObject jsonObject = JSON.parseObject(strJsonResp);
		// getIntValue yields 0 when "unread" is absent or null, so {} parses to 0 and {"unread":4}
		// to 4.
		return jsonObject.getIntValue("unread");
	}

}

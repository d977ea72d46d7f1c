/*
 * Sends a proposal id to the read-proposal endpoint; the constructor puts it under id in
 * JsonParams, and getUrl provides the address.
 */
package com.norriza.yiqimei.http.task.scheme;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class ReadproposalTask extends BaseHttpTask<Object> {
	public ReadproposalTask(String id) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("id", id);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_READ_PROPOSAL;
	}

	@Override
	public Object parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Fetches a single proposal by id: the constructor puts the id into JsonParams, and getUrl names
 * the get-proposal endpoint that BaseHttpTask calls.
 */
package com.norriza.yiqimei.http.task.scheme;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.scheme.SchemeDesc;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetProposalTask extends BaseHttpTask<SchemeDesc> {
	
	public GetProposalTask(String id) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("id", id);
	}


	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_PROPOSAL;
	}

	@Override
	public SchemeDesc parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

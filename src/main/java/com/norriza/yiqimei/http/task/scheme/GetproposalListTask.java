/*
 * Fetches the proposals belonging to one desire: the desire id goes into JsonParams under
 * desire_id, and getUrl points BaseHttpTask at the proposal-list endpoint.
 */
package com.norriza.yiqimei.http.task.scheme;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.scheme.SchemeItem;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetproposalListTask extends BaseHttpTask<List<SchemeItem>> {
	
	public GetproposalListTask(String desire_id) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("desire_id", desire_id);
	}


	@Override
	public String getUrl() {
		return ServerUrl.URL_PROPOSAL_LIST;
	}

	@Override
	public List<SchemeItem> parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Fetches the parts of one proposal from its endpoint, passing the proposal id with paging
 * parameters in JsonParams.
 */
package com.norriza.yiqimei.http.task.scheme;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.scheme.ProposalPart;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetProposalPartsTask extends BaseHttpTask<List<ProposalPart>> {
	
	public GetProposalPartsTask(String proposal_id) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("proposal_id", proposal_id);
		// Page and size are fixed at 1 and 20, so every call requests the same first page whatever
		// the proposal.
		JsonParams.put("page", 1);
		JsonParams.put("size", 20);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_PROPOSAL_PARTS;
	}

	@Override
	public List<ProposalPart> parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

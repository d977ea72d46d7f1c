/*
 * Reports a user by id with a reason string, sent to ServerUrl.URL_REPORT_USER.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class ReportUserTask extends BaseHttpTask<String> {

	public ReportUserTask(String reported_id, String reported_reason) {
		JsonParams = new HashMap<String, Object>();
		// The reported_type is fixed at 1, so this task can only send that one report type.
		JsonParams.put("reported_type", 1);
		JsonParams.put("reported_id", reported_id);
		JsonParams.put("reported_reason", reported_reason);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_REPORT_USER;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

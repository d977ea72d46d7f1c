/*
 * Submits a review of an order, made up of two integer scores and a text evaluation, to
 * ServerUrl.URL_ORDER_COMMENT.
 */
package com.norriza.yiqimei.http.task.order;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class CommentOrderTask extends BaseHttpTask<String> {

	public CommentOrderTask(String id, int doctor_score, int hospitaol_score,
			String evaluation) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("id", id);
		// Neither score is range-checked here; each int is passed on as given.
		JsonParams.put("doctor_score", doctor_score);
		// The hospitaol_score argument is stored under the key "hospital_score".
		JsonParams.put("hospital_score", hospitaol_score);
		JsonParams.put("evaluation", evaluation);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_ORDER_COMMENT;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

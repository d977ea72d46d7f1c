/*
 * Cancels the order with the given id by sending it to ServerUrl.URL_CANCEL_ORDER.
 */
package com.norriza.yiqimei.http.task.order;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class CancelOrderTask extends BaseHttpTask<String> {
	public CancelOrderTask(String id) {

		JsonParams = new HashMap<String, Object>();
		JsonParams.put("id", id);
		// The source is fixed at 1, the same value the other order tasks send.
		JsonParams.put("source", 1);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_CANCEL_ORDER;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

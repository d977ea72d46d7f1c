/*
 * Sends one message to a receiver under a given scope by filling JsonParams with the receiver, the
 * content and a fixed origin, and targets ServerUrl.URL_SEND_MESSAGE.
 */
package com.norriza.yiqimei.http.task.message;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class SendMessageTask extends BaseHttpTask<String> {

	public SendMessageTask(int scope, String receiver_id, String json_content) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("scope", scope);
		JsonParams.put("receiver_id", receiver_id);
		// The same receiver_id value goes under two keys, "receiver_id" and "target".
		JsonParams.put("target", receiver_id);
		// json_content is stored as a String value, not as a nested JSON object.
		JsonParams.put("content", json_content);
		JsonParams.put("from", "app");
		
	}

	@Override
	public String getUrl() {
		
		return ServerUrl.URL_SEND_MESSAGE;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Publishes comment text along with the id it replies to and an integer type, then returns the new
 * comment's id taken from the reply.
 */
package com.norriza.yiqimei.http.task.comment;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class PublishCommentTask extends BaseHttpTask<String> {
	
	public PublishCommentTask(String replied_id, int type, String content) {
		JsonParams = new HashMap<String, Object>();
		// The type argument is sent under the key "flag", not "type".
		JsonParams.put("flag", type);
		JsonParams.put("replied_id", replied_id);
		JsonParams.put("content", content);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_PUBLISH_DIARY_COMMENT;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		JSONObject resp = JSONObject.parseObject(strJsonResp);
		// getString gives null when the reply has no "id" field, so the caller receives null
		// rather than an exception.
		return resp.getString("id");
	}


	
}

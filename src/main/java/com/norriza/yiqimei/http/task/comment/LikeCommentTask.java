/*
 * Likes a comment by id and turns the reply into the new like count, returned as a string.
 */
package com.norriza.yiqimei.http.task.comment;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class LikeCommentTask extends BaseHttpTask<String> {
	
	public LikeCommentTask(String id) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("id", id);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_LIKE_COMMENT;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		JSONObject resp = JSONObject.parseObject(strJsonResp);
		// getIntValue gives 0 when like_count is absent, so such a reply yields "0". A null or
		// empty body makes parseObject return null, and then this call throws.
		return String.valueOf(resp.getIntValue("like_count"));
	}


	
}

/*
 * Requests deletion of a comment by sending its id together with an integer type, which is passed
 * through without any check.
 */
package com.norriza.yiqimei.http.task.comment;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class DeleteUserCommentTask extends BaseHttpTask<String> {
	
	public DeleteUserCommentTask(String id,int type) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("id", id);
		// Because type is an int, it goes into the map boxed as an Integer.
		JsonParams.put("type", type);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_DELETE_USER_COMMENT;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

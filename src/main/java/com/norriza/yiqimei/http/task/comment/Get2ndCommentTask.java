/*
 * Loads one page of the second-level comment list for the given id, with twenty entries per page.
 */
package com.norriza.yiqimei.http.task.comment;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class Get2ndCommentTask extends BaseHttpTask<CommentInfo> {
	
	public Get2ndCommentTask(String id, int page) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("id", id);
		JsonParams.put("page", page);
		// The page size is 20 here, against 10 in GetCommentTask, so the two lists page in
		// different step sizes.
		JsonParams.put("size", 20);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_2ND_COMMENT_LIST;
	}

	@Override
	public CommentInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Fetches one page of comments for the given diary id, with ten comments per page, from the
 * comment-list URL.
 */
package com.norriza.yiqimei.http.task.comment;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetCommentTask extends BaseHttpTask<List<CommentInfo>> {
	
	public GetCommentTask(String diary_id, int page) {
		JsonParams = new HashMap<String, Object>();
		// The diary id goes out under the generic key "id" rather than "diary_id", so the server
		// sees it under that name.
		JsonParams.put("id", diary_id);
		JsonParams.put("page", page);
		JsonParams.put("size", 10);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_COMMENT_LIST;
	}

	@Override
	public List<CommentInfo> parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Requests update information for the story with the given id from
 * ServerUrl.URL_GET_STORY_UPDATE_INFO.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.StoryUpdateInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetStoryUpdateInfoTask extends BaseHttpTask<StoryUpdateInfo> {

	public GetStoryUpdateInfoTask(String id) {
		
		JsonParams = new HashMap<String, Object>();
		// The id is the only parameter and is sent unchanged.
		JsonParams.put("id", id);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_STORY_UPDATE_INFO;
	}

	@Override
	public StoryUpdateInfo parserJson(String strJsonResp) throws JSONException {
		
		return null;
	}

}

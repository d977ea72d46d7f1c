/*
 * Requests the user's rank information and maps only the nested "cur" object onto AccountRank.
 */
package com.norriza.yiqimei.http.task.account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.entity.account.AccountRank;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetAccountRankTask extends BaseHttpTask<AccountRank> {

	public GetAccountRankTask() {
		JsonParams = new HashMap<String, Object>();
	}

	@Override
	public String getUrl() {

		return ServerUrl.URL_GET_RANK_INFO;
	}

	@Override
	public AccountRank parserJson(String strJsonResp) throws JSONException {
		JSONObject jsonObject = JSON.parseObject(strJsonResp);
		JSONObject curJson = jsonObject.getJSONObject("cur");
		// The nested object is serialized back to text and parsed again, so fastjson binds its
		// fields onto AccountRank by name.
		return JSON.parseObject(JSON.toJSONString(curJson), AccountRank.class);
	}

}

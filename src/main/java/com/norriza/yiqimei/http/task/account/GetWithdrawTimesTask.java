/*
 * Requests how many withdrawals the user has left and returns that count as text.
 */
package com.norriza.yiqimei.http.task.account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetWithdrawTimesTask extends BaseHttpTask<String>{
	
	public GetWithdrawTimesTask(){
		JsonParams = new HashMap<String, Object>();
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_ACCOUNT_WITH_TIMES;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		 JSONObject jsonObject = JSON.parseObject(strJsonResp);
		// getIntValue yields 0 when "remain" is missing, so the result is "0" rather than null; a
		// remain of 3 gives "3".
		return String.valueOf(jsonObject.getIntValue("remain"));
	}

}

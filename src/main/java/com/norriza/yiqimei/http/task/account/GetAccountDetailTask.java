/*
 * Requests account detail records, filtered by a list of category codes that is sent as the
 * "categories" JSON field.
 */
package com.norriza.yiqimei.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.account.AccountDetail;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetAccountDetailTask extends BaseHttpTask<List<AccountDetail>>{

	public GetAccountDetailTask(List<Integer> categories){
		JsonParams = new HashMap<String, Object>();
		// The list is stored as given, and a null list is sent as a null value.
		JsonParams.put("categories", categories);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_ACCOUNT_DETAIL;
	}

	@Override
	public List<AccountDetail> parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

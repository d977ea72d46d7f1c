/*
 * Requests the user's accounts of one item type.
 */
package com.norriza.yiqimei.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.account.AccountListData;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetAccountListTask extends BaseHttpTask<List<AccountListData>> {
	public GetAccountListTask(int item_type) {
		JsonParams = new HashMap<String, Object>();
		// Always asks for page 1 with 10 entries, so only the first ten accounts can be reached
		// through this constructor.
		JsonParams.put("page", 1);
		JsonParams.put("size", 10);
		JsonParams.put("item_type", item_type);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_ACCOUNT_LIST;
	}

	@Override
	public List<AccountListData> parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}

/*
 * Requests the user's balance summary and returns four integers in a fixed order.
 */
package com.norriza.yiqimei.http.task.account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetAccountBalancesTask extends BaseHttpTask<List<Integer>> {
	
	public GetAccountBalancesTask() {
		JsonParams = new HashMap<String, Object>();
	}

	@Override
	public String getUrl() {	
		return ServerUrl.URL_GET_ACCOUNT_BALANCES;
	}

	@Override
	public List<Integer> parserJson(String strJsonResp) throws JSONException {
		
        JSONObject jsonObject = JSON.parseObject(strJsonResp);
		
		// The order is the contract: index 0 is balance, 1 can_withdraw, 2 income, 3 expenses.
		// getInteger yields null for a missing key, so an entry can be null while the list still
		// has four entries.
		List<Integer> results = new ArrayList<>();

		results.add(jsonObject.getInteger("balance"));// 总资产
		results.add(jsonObject.getInteger("can_withdraw"));// 可提现
		results.add(jsonObject.getInteger("income"));// 总收入
		results.add(jsonObject.getInteger("expenses"));// 总支出
		
		return results;
	}
}

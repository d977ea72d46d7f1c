/*
 * Requests a cash withdrawal over Alipay for an amount given in whole units.
 */
package com.norriza.yiqimei.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetWithdrawCashTask extends BaseHttpTask<String>{

	public GetWithdrawCashTask(int amount){
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("channel", "alipay");
		// The amount is multiplied by 100 before it is sent, so 25 becomes 2500.
		JsonParams.put("amount", amount*100);
	}
	
	@Override
	public String getUrl() {
		return ServerUrl.URL_ACCOUNT_WITH_CASH;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Builds the request that binds an Alipay account to the current user: an "account" object holds
 * the user's id, real name and ID card number as its certificate, and an "account_item" object
 * holds the Alipay id with item type 4.
 */
package com.norriza.yiqimei.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class BindingAccountAliPayTask extends BaseHttpTask<String>{
	JSONObject accountJson = null;
	JSONObject accountItemJson = null;

	public BindingAccountAliPayTask(String alipay_id, String id_card, String real_name){
		JsonParams = new HashMap<String, Object>();
		// This call must run before the two puts below, because both fields start as null and
		// would otherwise be sent as null.
		genrateJsonParams(alipay_id, id_card, real_name);
		JsonParams.put("account", accountJson);
		JsonParams.put("account_item", accountItemJson);
	}
	
	private void genrateJsonParams(String alipay_id, String id_card, String real_name) {
		
		accountJson = new JSONObject();
		accountJson.put("account_type", 1);
		// Reads the id of the user held by the application at construction time, so that user must
		// already be set.
		accountJson.put("account_ascription", TApplication.getInstance().getUserInfo().getId());
		accountJson.put("cert_name", real_name);
		accountJson.put("cert_type", 1);
		accountJson.put("cert_number", id_card);
		
		accountItemJson = new JSONObject();
		accountItemJson.put("item_type", 4);
		accountItemJson.put("item_name", "支付宝");
		accountItemJson.put("item_number", alipay_id);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_BINDING_ACCOUNT_ALIPAY;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

	
}

/*
 * Submits a user's wish for a procedure. The constructor combines the signed-in user's nickname
 * and mobile from TApplication with the chosen options, budget and photos, and getUrl gives the
 * add-desire endpoint.
 */
package com.norriza.yiqimei.http.task.scheme;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class AddDesireTask extends BaseHttpTask<Object> {
	public AddDesireTask(String operated, List<String> parts, List<String> kinds, String budget,List<String> photos) {
		JsonParams = new HashMap<String, Object>();
		// Needs a user already stored in TApplication, since name and mobile are read from it here
		// rather than passed in; a null user info would fail at this call.
		JsonParams.put("name", TApplication.getInstance().getUserInfo().getNickname());
		JsonParams.put("mobile", TApplication.getInstance().getUserInfo().getMobile());
		JsonParams.put("operated", operated);
		JsonParams.put("parts", parts);
		JsonParams.put("kinds", kinds);
		JsonParams.put("budget", budget);
		JsonParams.put("photos", photos);
		JsonParams.put("scope", "Android-App");// 用哪个App
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_ADD_DESIRE;
	}

	@Override
	public Object parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

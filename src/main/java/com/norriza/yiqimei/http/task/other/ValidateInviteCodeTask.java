/*
 * Checks an invitation code by sending it under "invitation" to
 * ServerUrl.URL_VALIDATE_INVITE_CODE.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class ValidateInviteCodeTask extends BaseHttpTask<Object> {

	public ValidateInviteCodeTask(String invitation) {
		JsonParams = new HashMap<String, Object>();
		// The code is sent exactly as given, without trimming or case changes.
		JsonParams.put("invitation", invitation);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_VALIDATE_INVITE_CODE;
	}

	@Override
	public Object parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Sends a sign-in statistic for a user, made up of the user id, the app channel, fixed platform
 * and source values, and an MD5 signature, to ServerUrl.URL_SIGN_UP_STATISTIC.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.util.Md5Util;

import java.util.HashMap;

public class SinginAppstatisticTask extends BaseHttpTask<Object> {

	public SinginAppstatisticTask(String user_id) {
		// The signature input is user_id followed by a fixed suffix, so the digest changes only
		// with the user id.
		String sign = user_id + "SIGN_SALT_PLACEHOLDER";
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("user_id", user_id);
		JsonParams.put("channel",
				AndroidUtil.getChannelName(TApplication.getInstance()));
		JsonParams.put("platform", 1);
		JsonParams.put("source", 1);
		// Md5Util hashes the default-charset bytes of the joined string.
		JsonParams.put("sign", Md5Util.getMessageDigest(sign.getBytes()));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_SIGN_UP_STATISTIC;
	}

	@Override
	public Object parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Asks ServerUrl.URL_GET_UPDATE_VERSION_INFO for version information. It sends the channel, a
 * fixed platform and the app's current version code.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.VersionInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;
import com.norriza.yiqimei.util.Tools;

import java.util.HashMap;

public class UpdateVersionTask extends BaseHttpTask<VersionInfo> {

	public UpdateVersionTask(String channel) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("channel", channel);
		JsonParams.put("platform", 1);
		// The version code is sent as a String built with String.valueOf, not as a number; for
		// example, code 12 is sent as "12".
		JsonParams.put("build_version",
				String.valueOf(Tools.getCurrentVersionCode(TApplication
						.getInstance())));
		// The net_status is always the literal "wifi", whatever the device's connection.
		JsonParams.put("net_status", "wifi");
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_UPDATE_VERSION_INFO;
	}

	@Override
	public VersionInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

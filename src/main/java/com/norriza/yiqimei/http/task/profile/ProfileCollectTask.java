/*
 * Reports an event together with a description of the device. The constructor gathers brand,
 * device id, screen size and OS text into a DeviceInfo, then adds the event name and a short id
 * derived from the device id. getUrl names the collect endpoint, and parserJson reads the id field
 * from the JSON reply.
 */
package com.norriza.yiqimei.http.task.profile;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.DeviceInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.util.Md5Util;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONObject;

public class ProfileCollectTask extends BaseHttpTask<String> {
	private DeviceInfo deviceInfo;

	public ProfileCollectTask(String eventName,boolean withUserProfile) {
		// If MD5 is unavailable, the exception is caught after event, device and any self_def are
		// already in JsonParams, so only user is missing from the body.
		try {
			deviceInfo = new DeviceInfo();
			deviceInfo.setBrand(AndroidUtil.getBrand() + " " + AndroidUtil.getDeviceModel());
			deviceInfo.setDeviceId(AndroidUtil.getDeviceId(TApplication.getInstance()));
			deviceInfo.setScreen_height(TApplication.getInstance().ScreenHeight);
			deviceInfo.setScreen_width(TApplication.getInstance().ScreenWidth);
			deviceInfo.setOperating_system(AndroidUtil.getDeviceModel() + ",Android " + AndroidUtil.getReleaseVersion());

			JsonParams = new HashMap<String, Object>();
			JsonParams.put("event", eventName);
			JsonParams.put("device", deviceInfo);

			// self_def carries the current user profile only when withUserProfile is true.
			if (withUserProfile) {
				JsonParams.put("self_def", TApplication.getInstance().getUserProfile());
			}
			// user is the first 8 characters of the device id's MD5
			JsonParams.put("user", Md5Util.getMD5(deviceInfo.getDeviceId()).length() > 8 ? Md5Util.getMD5(deviceInfo.getDeviceId()).substring(0, 8) : Md5Util.getMD5(deviceInfo.getDeviceId()));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_PROFILE_COLLECT;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		// Falls back to an empty string when the reply is not valid JSON or has no id, since
		// org.json's getString throws in both cases and the catch swallows it.
		String id = "";
		try {
			JSONObject json = new JSONObject(strJsonResp);
			id = json.getString("id");
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return id;
	}

}

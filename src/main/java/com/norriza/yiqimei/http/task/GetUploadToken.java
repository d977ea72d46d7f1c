/*
 * Describes the request for an upload credential: the three-argument constructor sends a fixed
 * "jpg" extension, the zone and the directory as JSON parameters, and whether a token was given
 * decides which server address is used.
 */
package com.norriza.yiqimei.http.task;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.norriza.yiqimei.entity.UploadToken;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetUploadToken extends BaseHttpTask<UploadToken> {
	private String mToken;

	public GetUploadToken() {
		mRequestParams = new RequestParams();
	}

	public GetUploadToken(String token, String dir, int zone) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("ext", "jpg");
		JsonParams.put("zone", zone);
		JsonParams.put("dir", dir);
		mToken = token;
	}

	@Override
	public String getUrl() {
		// A null token, which the no-argument constructor always leaves, selects the second
		// address.
		return mToken == null ? ServerUrl.URL_GET_UPLOAD_TOKEN2
				: ServerUrl.URL_GET_UPLOAD_TOKEN;
	}

	@Override
	public UploadToken parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

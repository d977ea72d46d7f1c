/*
 * Records a share event: the constructor builds the share fields and a signature, and sends them
 * to ServerUrl.URL_SHARE_STATISTIC. The signature is an MD5 digest, computed by Md5Util, of the
 * share name, the user id and the share id joined together.
 */
package com.norriza.yiqimei.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.framework.app.component.utils.LoggerUtil;
import com.norriza.yiqimei.entity.share.ShareSp;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;
import com.norriza.yiqimei.util.Md5Util;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class ShareAppstatisticTask extends BaseHttpTask<String> {

	public ShareAppstatisticTask(String user_id, int sp, int share_category,
			String share_id) throws NoSuchAlgorithmException {
		// The order is name, then user_id, then share_id. With a name N, user "42" and share "7",
		// the string is N + "427". Changing the order changes the digest.
		String sign = ShareSp.getName(sp) + user_id + share_id;
		LoggerUtil.e("md5: ", sign);
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("user_id", user_id);
		JsonParams.put("sp", sp);
		JsonParams.put("share_category", share_category);
		JsonParams.put("share_id", share_id);
		// getBytes uses the platform default charset, so the digest depends on that encoding when
		// the ids are not ASCII.
		JsonParams.put("sign", Md5Util.getMessageDigest(sign.getBytes()));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_SHARE_STATISTIC;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

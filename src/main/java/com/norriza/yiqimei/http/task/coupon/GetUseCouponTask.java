/*
 * Fetches the first page of ten user coupons, optionally narrowed by a status value.
 */
package com.norriza.yiqimei.http.task.coupon;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.coupon.UserCoupon;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetUseCouponTask extends BaseHttpTask<List<UserCoupon>> {
	
	public GetUseCouponTask(int status) {
		JsonParams = new HashMap<String, Object>();
		// A status of 0 leaves the key out entirely: for example, GetUseCouponTask(0) sends only
		// page and size, while GetUseCouponTask(2) also sends status 2.
		if (status != 0) {
			JsonParams.put("status", status);
		}
		JsonParams.put("page", 1);
		JsonParams.put("size", 10);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_USER_COUPON;
	}

	@Override
	public List<UserCoupon> parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}

/*
 * Fetches the coupons on offer for a given payment category and order from the select-coupon URL.
 * Each call asks for the same first page.
 */
package com.norriza.yiqimei.http.task.coupon;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.coupon.UserCoupon;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetSelectCouponTask extends BaseHttpTask<List<UserCoupon>> {
	
	public GetSelectCouponTask(String pay_category, String order_id) {
		JsonParams = new HashMap<String, Object>();
		// Page and size are fixed at 1 and 10, so only the first ten entries are ever requested,
		// and the constructor offers no way to ask for more.
		JsonParams.put("page", 1);
		JsonParams.put("pay_category", pay_category);
		JsonParams.put("order_id", order_id);
		JsonParams.put("size", 10);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_SELECT_COUPON;
	}

	@Override
	public List<UserCoupon> parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}

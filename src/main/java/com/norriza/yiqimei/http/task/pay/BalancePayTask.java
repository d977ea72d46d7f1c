/*
 * Builds the request body for the balance-payment endpoint: the constructor fills JsonParams with
 * the order id, amount and pay category, and getUrl gives the address BaseHttpTask posts to.
 */
package com.norriza.yiqimei.http.task.pay;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.coupon.UserCoupon;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class BalancePayTask  extends BaseHttpTask<String> {

	public BalancePayTask(String order_id, int amount, String pay_category,
			UserCoupon mUserCoupon) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("order_id", order_id);
		JsonParams.put("amount", amount);
		JsonParams.put("pay_category", pay_category);
		// The coupon key is added only when a coupon is given; a null coupon leaves
		// coupon_number_id out of the body.
		if (mUserCoupon != null) {
			JsonParams.put("coupon_number_id", mUserCoupon.getId());
		}
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_PAY_BALANCE;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

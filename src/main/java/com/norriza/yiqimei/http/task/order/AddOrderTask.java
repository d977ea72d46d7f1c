/*
 * Places an order by sending the chosen goods, discounts and pay category together with the
 * current user's mobile number. parserJson returns the new order's "id" from the response.
 */
package com.norriza.yiqimei.http.task.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.order.Discount;
import com.norriza.yiqimei.entity.order.Order;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class AddOrderTask extends BaseHttpTask<String> {

	public AddOrderTask(List<Order.GoodInfo> goodinfos, List<Discount> discounts,
			String pay_category) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("source", 1);
		// The mobile number is read from the application's user info when the task is constructed,
		// not when it runs.
		JsonParams.put("mobile", TApplication.getInstance().getUserInfo()
				.getMobile());
		// The goods and discounts lists are stored by reference, not copied.
		JsonParams.put("goods", goodinfos);
		JsonParams.put("discounts", discounts);
		JsonParams.put("pay_category", pay_category);

	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_ADD_ORDER;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		JSONObject jsonObject = JSON.parseObject(strJsonResp);
		// getString yields null when the response has no "id" key.
		return jsonObject.getString("id");
	}

}

/*
 * Requests one page of orders, filtered by order status and payment status lists, from
 * ServerUrl.URL_GET_ORDER_LIST.
 */
package com.norriza.yiqimei.http.task.order;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.order.OrderDetail;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetOrderListTask extends BaseHttpTask<List<OrderDetail>> {
	public GetOrderListTask(List<Integer> statuses,
			List<Integer> pay_statuses, int page) {

		JsonParams = new HashMap<String, Object>();
		// Both status lists are stored by reference, not copied, so later changes to them by the
		// caller show up in this map.
		JsonParams.put("statuses", statuses);
		JsonParams.put("pay_statuses", pay_statuses);
		JsonParams.put("page", page);
		JsonParams.put("source", 1);
		// Page size is fixed at 10, with the source fixed at 1.
		JsonParams.put("size", 10);

	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_ORDER_LIST;
	}

	@Override
	public List<OrderDetail> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}

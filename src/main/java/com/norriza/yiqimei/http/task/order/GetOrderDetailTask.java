/*
 * Requests the details of one order by its id from ServerUrl.URL_GET_ORDER_DETAIL.
 */
package com.norriza.yiqimei.http.task.order;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.order.OrderDetail;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetOrderDetailTask extends BaseHttpTask<OrderDetail> {

	public GetOrderDetailTask(String id) {
		JsonParams = new HashMap<String, Object>();
		JsonParams.put("id", id);
		// The source is fixed at 1, matching CancelOrderTask and GetOrderListTask.
		JsonParams.put("source", 1);

	}

	@Override
	public String getUrl() {

		return ServerUrl.URL_GET_ORDER_DETAIL;
	}

	@Override
	public OrderDetail parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

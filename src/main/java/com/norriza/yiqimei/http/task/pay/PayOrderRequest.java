package com.norriza.yiqimei.http.task.pay;

import java.util.Map;

/**
 * Request parameters of a payment charge, copied key by key into GetPingPlusPlusChargeObject.
 */
public class PayOrderRequest {
	private Map<String, Object> params;

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
}

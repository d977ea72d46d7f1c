/*
 * Prepares a charge request by copying a PayOrderRequest's parameters into JsonParams, and names
 * the order-purchase endpoint through getUrl for BaseHttpTask to call.
 */
package com.norriza.yiqimei.http.task.pay;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.LoggerUtil;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.Set;

public class GetPingPlusPlusChargeObject extends BaseHttpTask<JSONObject> {
	
	public static final int TYPE_ORDER = 1;
	private int mType;
	
	public GetPingPlusPlusChargeObject(Object obj,int type){

		JsonParams = new HashMap<String, Object>();
		
		// Stored for getUrl to read later.
		mType = type;
		
		// Any other object, and null, fails this check and leaves JsonParams empty, so no
		// parameters are set.
		if(obj instanceof PayOrderRequest){
			
			PayOrderRequest info = (PayOrderRequest)obj;
			
			Set<String> keys = info.getParams().keySet();
			// Each key is copied with the same value the request holds, so the body mirrors the
			// request's parameter map.
			for(String key : keys){
				LoggerUtil.e("GetPingPlusPlusChargeObject", "keyName: " + key);
				JsonParams.put(key, info.getParams().get(key));
			}
		}
	}

	@Override
	public String getUrl() {
		return mType==TYPE_ORDER? ServerUrl.URL_BUY_ORDER : ServerUrl.URL_BUY_ORDER;
	}

	@Override
	public JSONObject parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Sends one goods id to ServerUrl.URL_CANCEL_COLLECT_GOODS. The constructor puts the id under the
 * "id" key in the inherited JsonParams map, and getUrl names the address.
 */
package com.norriza.yiqimei.http.task.goods;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class CancelCollectGoodsTask extends BaseHttpTask<String> {
    /**
     * Replaces JsonParams with a new map that holds only this id.
     */
    public CancelCollectGoodsTask(String id) {
        JsonParams = new HashMap<>();
        JsonParams.put("id", id);
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_CANCEL_COLLECT_GOODS;
    }
}

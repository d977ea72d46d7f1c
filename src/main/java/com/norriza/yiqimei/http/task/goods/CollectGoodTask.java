/*
 * Sends one goods id to ServerUrl.URL_COLLECT_GOOD. The constructor puts the id under the "id" key
 * in the inherited JsonParams map, and getUrl gives the address.
 */
package com.norriza.yiqimei.http.task.goods;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class CollectGoodTask extends BaseHttpTask<String> {
    /**
     * Takes the same single id argument as CancelCollectGoodsTask; the two tasks differ only in
     * URL.
     */
    public CollectGoodTask(String id) {
        JsonParams = new HashMap<>();
        JsonParams.put("id", id);
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_COLLECT_GOOD;
    }
}

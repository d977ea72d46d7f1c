/*
 * Fetches the detail of one goods item from ServerUrl.URL_GET_GOODS_DETAIL, typed as a single
 * Goods. The constructor puts the goods id under "id" in the inherited JsonParams map.
 */
package com.norriza.yiqimei.http.task.goods;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;

public class GetGoodsDetailTask extends BaseHttpTask<Goods> {

    public GetGoodsDetailTask(String id) {
        JsonParams = new HashMap<>();
        JsonParams.put("id", id);
    }

    @Override
    public Goods parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_GOODS_DETAIL;
    }
}

/*
 * Asks ServerUrl.URL_GET_COLLECT_GOODS for one page of collected goods, typed as a List of Goods.
 * The constructor fills JsonParams with the page number and a fixed page size, and getUrl supplies
 * the address.
 */
package com.norriza.yiqimei.http.task.goods;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetCollectGoodsTask extends BaseHttpTask<List<Goods>> {

    public GetCollectGoodsTask(int page) {
        JsonParams = new HashMap<>();
        JsonParams.put("page", page);
        // The size is fixed at 10, so callers choose only the page; page 2 means the second block
        // of ten.
        JsonParams.put("size", 10);
    }

    @Override
    public List<Goods> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_COLLECT_GOODS;
    }
}

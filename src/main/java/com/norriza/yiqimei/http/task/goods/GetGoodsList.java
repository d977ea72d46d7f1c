/*
 * Asks ServerUrl.URL_GET_GOODS_LIST for one page of goods in the current city, typed as a List of
 * Goods. The constructor fills JsonParams with the page, a fixed size of 10, and the city.
 */
package com.norriza.yiqimei.http.task.goods;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetGoodsList extends BaseHttpTask<List<Goods>> {

    public GetGoodsList(int page) {
        JsonParams = new HashMap<>();
        JsonParams.put("page", page);
        JsonParams.put("size", 10);
        // The city is read from the TApplication singleton when the task is built. A city change
        // made after construction does not reach this task.
        JsonParams.put("city", TApplication.getInstance().getCurrentCity());
    }

    @Override
    public List<Goods> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_GOODS_LIST;
    }
}

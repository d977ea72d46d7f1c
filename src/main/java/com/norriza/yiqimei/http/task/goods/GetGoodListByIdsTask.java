/*
 * Asks ServerUrl.URL_GET_GOODS_BY_IDS for several goods at once, typed as a List of Goods. The
 * constructor stores the caller's id list under the "ids" key in JsonParams.
 */
package com.norriza.yiqimei.http.task.goods;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetGoodListByIdsTask extends BaseHttpTask<List<Goods>> {
    public GetGoodListByIdsTask(List<String> ids) {
        JsonParams = new HashMap<>();
        // HashMap.put keeps a reference to the caller's list rather than a copy.
        JsonParams.put("ids", ids);
    }

    @Override
    public List<Goods> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_GOODS_BY_IDS;
    }
}

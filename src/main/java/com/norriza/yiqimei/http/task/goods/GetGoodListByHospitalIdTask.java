/*
 * Asks ServerUrl.URL_GET_GOODS_BY_HOSPITAL_ID for the goods of one hospital, typed as a List of
 * Goods. The constructor puts the hospital id and fixed paging values into the inherited
 * JsonParams map.
 */
package com.norriza.yiqimei.http.task.goods;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetGoodListByHospitalIdTask extends BaseHttpTask<List<Goods>> {
    public GetGoodListByHospitalIdTask(String hospital_id) {
        JsonParams = new HashMap<>();
        JsonParams.put("hospital_id", hospital_id);
        // Page and size are hard-coded to 1 and 20, and the constructor takes no page argument, so
        // this task can only ask for that first block of 20.
        JsonParams.put("page", 1);
        JsonParams.put("size", 20);
    }

    @Override
    public List<Goods> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_GOODS_BY_HOSPITAL_ID;
    }
}

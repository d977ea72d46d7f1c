/*
 * Asks for one page of goods tied to a doctor. It uses the same ServerUrl.URL_GET_GOODS_LIST
 * address as GetGoodsList, but with size 20 and an added doctor_id key. The city is read from
 * TApplication when the task is built.
 */
package com.norriza.yiqimei.http.task.goods;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetGoodsListByDoctorId extends BaseHttpTask<List<Goods>> {

    public GetGoodsListByDoctorId(int page, String doctor_id) {
        JsonParams = new HashMap<>();
        JsonParams.put("page", page);
        // The size is 20 here, against 10 in GetGoodsList.
        JsonParams.put("size", 20);
        JsonParams.put("city", TApplication.getInstance().getCurrentCity());
        JsonParams.put("doctor_id", doctor_id);
    }

    @Override
    public List<Goods> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        // This is the same address as GetGoodsList, so only the doctor_id key and the size set in
        // the constructor tell the two requests apart.
        return ServerUrl.URL_GET_GOODS_LIST;
    }
}

/*
 * Asks ServerUrl.URL_GET_HOSPITAL_INFO for several hospitals at once, typed as a List of
 * HospitalInfo. The constructor stores the id list under "ids" in JsonParams, the same way
 * GetDoctorInfoTask does.
 */
package com.norriza.yiqimei.http.task.hospital;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.hospital.HospitalInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetHospitalInfoTask extends BaseHttpTask<List<HospitalInfo>> {


    public GetHospitalInfoTask(List<String> ids) {
        JsonParams = new HashMap<>();
        // The map holds the caller's list itself, not a copy.
        JsonParams.put("ids", ids);
    }

    @Override
    public List<HospitalInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_HOSPITAL_INFO;
    }
}

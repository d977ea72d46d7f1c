/*
 * Asks ServerUrl.URL_GET_DOCTOR_INFO for several doctors at once, typed as a List of Doctor. The
 * constructor stores the caller's id list under "ids" in JsonParams.
 */
package com.norriza.yiqimei.http.task.hospital;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetDoctorInfoTask extends BaseHttpTask<List<Doctor>> {


    public GetDoctorInfoTask(List<String> ids) {
        JsonParams = new HashMap<>();
        // The map holds the caller's list itself, not a copy.
        JsonParams.put("ids", ids);
    }

    @Override
    public List<Doctor> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_DOCTOR_INFO;
    }
}

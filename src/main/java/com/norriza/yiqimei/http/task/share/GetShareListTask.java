/*
 * Builds the share-list request. The constructor puts the category, share id and platform into a
 * new JsonParams map, and getUrl points the base task at ServerUrl.URL_GET_SHARE_LIST.
 */
package com.norriza.yiqimei.http.task.share;

import com.alibaba.fastjson.JSONException;
import com.norriza.yiqimei.entity.share.ShareInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.ServerUrl;

import java.util.HashMap;
import java.util.List;

public class GetShareListTask extends BaseHttpTask<List<ShareInfo>> {
    /**
     * The two ints are autoboxed to Integer in the map, and share_id is stored as given, so a null
     * id becomes a null value.
     */
    public GetShareListTask(int share_category, String share_id, int platform) {
        super();
        JsonParams = new HashMap<String, Object>();
        JsonParams.put("share_category", share_category);
        JsonParams.put("share_id", share_id);
        JsonParams.put("platform", platform);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_SHARE_LIST;
    }

    @Override
    public List<ShareInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

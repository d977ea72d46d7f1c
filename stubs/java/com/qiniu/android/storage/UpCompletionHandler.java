// Stand-in for the Qiniu upload SDK's UpCompletionHandler (the real SDK only uploads to its maker's hosts).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}

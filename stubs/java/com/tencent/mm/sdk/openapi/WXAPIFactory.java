// Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry). There is no WeChat app to
// talk to: sendReq accepts the request and no response ever comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Log.d("WXAPI", "sendReq " + req.getClass().getSimpleName() + " for " + appId);
                return true;
            }
        };
    }
}

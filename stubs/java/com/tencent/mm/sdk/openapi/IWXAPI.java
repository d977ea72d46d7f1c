// Stand-in for the WeChat SDK's IWXAPI (not served by any registry).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean sendReq(BaseReq req);

    void handleIntent(Intent intent, IWXAPIEventHandler handler);
}

// Stand-in for the WeChat SDK's IWXAPIEventHandler (not served by any registry): takes the reply
// that IWXAPI.handleIntent finds in the intent WeChat started a screen with.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}

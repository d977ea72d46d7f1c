// Stand-in for the WeChat SDK's reply base class (not served by any registry). Serializable: the
// stand-in WeChat hands a reply to the app's screen in an Intent extra.
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public abstract class BaseResp implements Serializable {
    public int errCode;
}

// Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry). WeChat is a sign-in
// service that can't be reached here: sendReq answers a SendAuth.Req as the WeChat app does, by
// starting the app's <package>.wxapi.WXEntryActivity with a SendAuth.Resp (a fresh auth code, the
// request's state, errCode 0); handleIntent hands that reply to the screen's handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {
    private static final String EXTRA_RESP = "_wxapi_resp";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Log.d("WXAPI", "sendReq " + req.getClass().getSimpleName() + " for " + appId);
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = UUID.randomUUID().toString().replace("-", "");
                resp.state = ((SendAuth.Req) req).state;
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(EXTRA_RESP, resp));
                return true;
            }

            @Override
            public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = (BaseResp) intent.getSerializableExtra(EXTRA_RESP);
                if (resp != null) {
                    handler.onResp(resp);
                }
            }
        };
    }
}

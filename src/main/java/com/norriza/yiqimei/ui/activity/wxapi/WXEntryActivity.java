package com.norriza.yiqimei.ui.activity.wxapi;

import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.login.WechatLoginTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * WeChat starts this screen (as <package>.wxapi.WXEntryActivity) with its reply to LoginActivity's
 * sign-in request. An auth code signs the user in, as LoginActivity's mobile sign-in does; a
 * refused or failed reply shows the error. Either way the screen then closes.
 */
public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode != 0) {
            showErrorAndFinish("微信授权失败(" + resp.errCode + ")");
            return;
        }
        WechatLoginTask task = new WechatLoginTask(((SendAuth.Resp) resp).code);
        task.setBeanClass(LoginInfo.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<LoginInfo>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String statusCode, String error) {
                showErrorAndFinish(error);
            }

            @Override
            public void onSuccess(String statusCode, LoginInfo result) {
                TApplication.getInstance().setLoginInfo(result);
                BroadCastUtil.sendBroadCast(WXEntryActivity.this, "user_login_success");
                finish();
            }
        });
        task.doPostWithJSON(this);
    }

    private void showErrorAndFinish(String error) {
        ToastUtil.showMessage(this, error);
        finish();
    }
}

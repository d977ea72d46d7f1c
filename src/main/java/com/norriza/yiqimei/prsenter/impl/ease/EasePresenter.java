package com.norriza.yiqimei.prsenter.impl.ease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.ui.EaseChatActivity;
import com.norriza.yiqimei.vcamera.demo.utils.ToastUtils;

/**
 * 在线咨询: logs in to the Easemob chat server with the account from easemob/user and opens the
 * chat with the customer service account.
 */
public class EasePresenter {

    private Context mContext;

    public EasePresenter(Context context) {
        mContext = context;
    }

    /**
     * Called when the chat session is already live: opens the chat with customer service.
     */
    public void hasLogin() {
        Intent intent = new Intent(mContext, EaseChatActivity.class);
        intent.putExtra(EaseConstant.EXTRA_USER_ID, Constant.DEFAULT_COSTOMER_ACCOUNT);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * 登录环信服务器, then opens the chat on success; a failure is shown as a toast.
     */
    public void loginHuanxinServer(String userId, String password) {
        EMChatManager.getInstance().login(userId, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                hasLogin();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast("登录聊天服务器失败：" + message);
            }
        });
    }
}

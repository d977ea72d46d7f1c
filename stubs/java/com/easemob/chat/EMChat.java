// Stand-in for the Easemob chat SDK's EMChat (not served by any registry): SDK setup and the login check.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat sInstance = new EMChat();

    private String appkey;
    private Context appContext;

    public static EMChat getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}

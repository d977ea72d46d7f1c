// Stand-in for the Easemob chat SDK's EMChat (not served by any registry): SDK setup and the login check.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat sInstance = new EMChat();

    public static EMChat getInstance() {
        return sInstance;
    }

    public void init(Context context) {
    }

    public void setAppkey(String appkey) {
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}

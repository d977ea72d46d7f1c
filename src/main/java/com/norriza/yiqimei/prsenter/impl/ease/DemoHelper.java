package com.norriza.yiqimei.prsenter.impl.ease;

import android.content.Context;

import com.easemob.chat.EMChat;

/**
 * App-wide Easemob setup. TApplication sets the appkey first and then calls init once at start.
 */
public class DemoHelper {
    private static DemoHelper instance;

    /**
     * Created on first call; later calls return the same instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 初始化环信SDK
     */
    public void init(Context context) {
        EMChat.getInstance().init(context);
    }
}

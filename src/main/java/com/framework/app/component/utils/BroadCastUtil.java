package com.framework.app.component.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-app broadcasts. They go through LocalBroadcastManager, where the app's receivers register.
 */
public class BroadCastUtil {

    public static void sendBroadCast(Context context, String action) {
        sendBroadCast(context, action, null);
    }

    /**
     * The bundle's entries become the intent's extras.
     */
    public static void sendBroadCast(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

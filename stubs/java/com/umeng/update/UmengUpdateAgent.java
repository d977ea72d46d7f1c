// Stand-in for Umeng's UmengUpdateAgent (not served by any registry). There is no update service:
// forceUpdate reports "no update" (status 1, with the installed version) to the listener on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener sListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static boolean isIgnore(Context context, UpdateResponse updateInfo) {
        return false;
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }

    public static void forceUpdate(Context context) {
        final UmengUpdateListener listener = sListener;
        if (listener == null) {
            return;
        }
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // keeps the empty version
        }
        final UpdateResponse response = new UpdateResponse(version);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(1, response);
            }
        });
    }
}

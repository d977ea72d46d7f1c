// Stand-in for Umeng social's UMShareAPI (not served by any registry): doShare runs the ShareAction stand-in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI sInstance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    public void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        if (listener != null) {
            action.setCallback(listener);
        }
        action.share();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

// Stand-in for Umeng social's WeChat callback Activity (not served by any registry): empty.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}

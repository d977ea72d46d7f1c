// Stand-in for Umeng social's Weibo share callback Activity (not served by any registry): empty.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}

/*
 * Empty subclass of Umeng's Weibo share callback activity.
 */
package com.norriza.yiqimei;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}

package com.norriza.yiqimei.ui.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Empty subclass; all behaviour comes from WXCallbackActivity.
 */
public class WXEntryActivity extends WXCallbackActivity {
}

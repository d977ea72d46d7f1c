/*
 * Shows the about page, with a toolbar whose navigation button closes the screen. Below it are
 * three rows for the website, the WeChat account and the Weibo page. onCreate sets the layout
 * before the toolbar and rows are looked up, because findViewById needs the content view. The
 * website and Weibo rows open WebActivity with a title and url bundle. The WeChat row copies the
 * account name to the clipboard and shows a toast.
 */
package com.norriza.yiqimei.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.component.user.UserCenterBarItem;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_our);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTitle = (TextView) findViewById(R.id.txt_title);
        mTitle.setText("关于我们");

        // setSupportActionBar must run before getSupportActionBar, which returns null until then.
        // The built-in title is hidden because txt_title already shows the page title.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        UserCenterBarItem mWeb = (UserCenterBarItem) findViewById(R.id.yiqimei_offical_web);
        UserCenterBarItem mWechat = (UserCenterBarItem) findViewById(R.id.yiqimei_wechat);
        UserCenterBarItem mService = (UserCenterBarItem) findViewById(R.id.yiqimei_service);

        mWeb.setTextName("示例官网");
        // Each row hides its image and shows its value as right-hand text instead.
        mWeb.setmImageVisible(View.GONE);

        mWechat.setTextName("微信公众号");
        mWechat.setmImageVisible(View.GONE);

        mService.setTextName("示例官方微博");
        mService.setmImageVisible(View.GONE);

        // The WeChat right text and the literal copied in its click handler are separate strings,
        // so the two must be changed together.
        mWeb.setRightText("beautyapp.example");
        mWechat.setRightText("beautyapp_official");
        mService.setRightText("beautyapp_official");

        mWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "示例官网");
                bundle.putString("url", "http://www.beautyapp.example");
                // The page to show goes to WebActivity as title and url bundle extras.
                ActivityUtil.next(AboutActivity.this, WebActivity.class, bundle);
            }
        });

        mWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext comes from BaseActivity, while the toast uses the application context.
                Tools.copy("beautyapp_official", mContext);
                ToastUtil.showMessage(getApplicationContext(), "已复制到剪贴板");
            }
        });

        mService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "示例");
                bundle.putString("url", "http://weibo.com/beautyapp_official");
                ActivityUtil.next(AboutActivity.this, WebActivity.class, bundle);
            }
        });
    }
}

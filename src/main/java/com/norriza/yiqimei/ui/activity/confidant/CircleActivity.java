/*
 * Shows the close-friend (密友) circle screen with a user header, a recommendation view and a circle
 * item, and updates them when permissions change. onCreate registers a local broadcast receiver
 * for "honey_perimission_change" before initView looks up the views. onDestroy unregisters it.
 * When that broadcast arrives, the header and the circle item are both switched to their
 * has-friend state.
 */
package com.norriza.yiqimei.ui.activity.confidant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.LoggerUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.view.component.user.HasHoneyCircleUserHeader;
import com.norriza.yiqimei.view.component.user.HasHoneyRecommendView;
import com.norriza.yiqimei.view.component.user.HoneyCircleItem;

/**
 * 密友圈界面
 */
public class CircleActivity extends BaseActivity
{

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
     * reach it. It is kept as a field so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver mHoneyStatusChangeReceiver;

    private ScrollView mScrollView;

    private HasHoneyCircleUserHeader mUserHeader;

    private HasHoneyRecommendView mRecommendView;

    private HoneyCircleItem mHoneyCircleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        initActionBar();
        // onReceive uses mUserHeader and mHoneyCircleItem, which initView assigns right after this
        // call.
        registHoneyStatuChangeBroadCastReciver();
        initView();
    }

    private void registHoneyStatuChangeBroadCastReciver()
    {
        LoggerUtil.d(TAG, "registHoneyStatuChangeBroadCastReciver");
        mHoneyStatusChangeReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                LoggerUtil.i(TAG, "onReceive action = " + intent.getAction());
                if (intent != null)
                {
                    String action = intent.getAction();
                    //密友权限变更时更新界面状态
                    if ("honey_perimission_change".equals(action))
                    {
                        // The header takes a raw 1 while the item takes
                        // HoneyCircleItem.HAS_HONEY_STATUS; both change on the same broadcast.
                        mUserHeader.setStatus(1);
                        mHoneyCircleItem.setStatus(HoneyCircleItem.HAS_HONEY_STATUS);
                    }
                }
            }
        };
        // The filter's action string must match the one compared in onReceive exactly, spelling
        // included.
        IntentFilter filter = new IntentFilter("honey_perimission_change");
        LocalBroadcastManager.getInstance(CircleActivity.this).registerReceiver(mHoneyStatusChangeReceiver, filter);
    }


    private void unregisterHoneyStatusReceiver()
    {
        // The guard makes unregistering do nothing when no receiver was created.
        if (mHoneyStatusChangeReceiver != null)
        {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mHoneyStatusChangeReceiver);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterHoneyStatusReceiver();
    }

    private void initActionBar()
    {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("密友圈");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initView()
    {
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Starts the scroll view at its top.
        mScrollView.smoothScrollTo(0, 0);
        mUserHeader = (HasHoneyCircleUserHeader) findViewById(R.id.circle_user);
        mRecommendView = (HasHoneyRecommendView) findViewById(R.id.circle_recommend);
        mHoneyCircleItem = (HoneyCircleItem) findViewById(R.id.circle_honey);
    }
}

/*
 * Shows the user's orders on four ViewPager pages, each an OrderItemView set up with its own pair
 * of integer status arrays, and keeps the pager and an OrderSwitchBar in step in both directions.
 * A local broadcast receiver is registered in onCreate and removed in onDestroy. It listens for
 * the order_status_change action and applies each page's status arrays again, so that all pages
 * refresh when an order's status changes on any one of them. The arrays set in initView and the
 * ones in the receiver must be kept identical for each page.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.utils.LoggerUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.view.component.OrderItemView;
import com.norriza.yiqimei.view.component.user.OrderSwitchBar;

import java.util.ArrayList;

public class UserOrderActivity extends BaseActivity {

    private OrderSwitchBar mOrderSwitchBar;
    private ViewPager mViewPager;
    /**
     * The four pages are kept as fields so the broadcast receiver can set them up again after
     * initView has built them.
     */
    OrderItemView orderItemTypeAll;

    OrderItemView orderItemTypePay;

    OrderItemView orderItemTypeService;

    OrderItemView orderItemTypeComment;

    CommonPagerAdapter commonPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initActionBar();
        registOrderStatuChangeBroadCastReciver();
        initView();
    }

    /**
     * Held so that onDestroy can unregister the same instance; it stays null until registration
     * runs.
     */
    private BroadcastReceiver mOrderStatuChangeReceiver;
    
    private void registOrderStatuChangeBroadCastReciver() {
        LoggerUtil.d(TAG, "registUserStatuChangeBroadCastReciver");
        mOrderStatuChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LoggerUtil.i(TAG, "onReceive action = " + intent.getAction());
                if (intent != null) {
                    String action = intent.getAction();
                    // Only this action is handled, and it matches the string used in the
                    // IntentFilter below.
                    if ("order_status_change".equals(action)) {
                        //当任意一个页面的订单状态发生变化时，其他所有页面刷新状态
                        orderItemTypeAll.setOrderStatus( new Integer[] {},
                                new Integer[] {});
                        // Each page gets exactly the arrays it received in initView, so any change
                        // to a page's arrays must be made in both places.
                        orderItemTypePay.setOrderStatus( new Integer[] { 1, 2, 3, 4 },
                                new Integer[] { 8888 });
                        orderItemTypeService.setOrderStatus( new Integer[] { 2, 3 },
                                new Integer[] {});
                        orderItemTypeComment.setOrderStatus( new Integer[] { 5 },
                                new Integer[] {});
                    }
                }
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent through the same manager inside this
        // app's process.
        IntentFilter filter = new IntentFilter("order_status_change");
        LocalBroadcastManager.getInstance(this).registerReceiver(mOrderStatuChangeReceiver, filter);
    }

    private void unRegisterOrderStatuChangeBroadCastReciver() {
        LoggerUtil.d(TAG, "unRegisterOrderStatuChangeBroadCastReciver");
        // The null check covers a destroy that happens before the receiver has been created.
        if (mOrderStatuChangeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mOrderStatuChangeReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the manager from keeping this activity alive and updating its views
        // after it is destroyed.
        unRegisterOrderStatuChangeBroadCastReciver();
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) this.findViewById(R.id.tool_bar);
        ((TextView) this.findViewById(R.id.txt_title)).setText("我的订单");
        this.setSupportActionBar(mToolBar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mOrderSwitchBar = (OrderSwitchBar) findViewById(R.id.order_switch_bar);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Pages in position order (all, pay, service, comment); these positions are also used as
        // the switch bar's tab ids.
        ArrayList<View> listView = new ArrayList<>();
        orderItemTypeAll = new OrderItemView(this);
        orderItemTypePay = new OrderItemView(this);
        orderItemTypeService = new OrderItemView(this);
        orderItemTypeComment = new OrderItemView(this);
        orderItemTypeAll.setOrderStatus( new Integer[] {},
                new Integer[] {});
        listView.add(orderItemTypeAll);
        orderItemTypePay.setOrderStatus( new Integer[] { 1, 2, 3, 4 },
                new Integer[] { 8888 });
        listView.add(orderItemTypePay);
        orderItemTypeService.setOrderStatus( new Integer[] { 2, 3 },
                new Integer[] {});
        listView.add(orderItemTypeService);
        orderItemTypeComment.setOrderStatus( new Integer[] { 5 },
                new Integer[] {});
        listView.add(orderItemTypeComment);
        // CommonPagerAdapter pages the plain Views from the list set on it instead of fragments.
        commonPagerAdapter = new CommonPagerAdapter();
        commonPagerAdapter.setViewList(listView);
        mViewPager.setAdapter(commonPagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the switch bar in step when the user swipes between pages.
                mOrderSwitchBar.setTabChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mOrderSwitchBar.setOnSwitchBarTabChanged(new OrderSwitchBar.OnSwitchBarTabChanged() {
            @Override
            public void onTabChanaged(int tabId) {
                // The tab id is used directly as the page index.
                mViewPager.setCurrentItem(tabId);
            }
        });
    }
}

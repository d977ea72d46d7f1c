/*
 * Loads a list of coupons through a server task and shows them in an animated list with
 * swipe-to-refresh and a placeholder for an empty list. onCreate sets up the toolbar, then
 * initView wires the views and starts the first load through setData. Each load builds a fresh
 * GetUseCouponTask whose callback drives the DataLoadingView and the refresh spinner. The boolean
 * it takes decides whether the full-screen loading state is used: the first load and a retry after
 * failure use it, while a swipe refresh uses only the spinner.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.coupon.UserCoupon;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.coupon.GetUseCouponTask;
import com.norriza.yiqimei.view.adapter.CouponListAdapter;

import java.util.List;

public class UserCouponActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private XListView mXListView;
    private DataLoadingView mDataLoadingView;

    /**
     * Inner adapter that holds the coupon rows; it is wrapped by the animation adapter, so new
     * data is given to it through setList rather than to the list view's adapter.
     */
    private CouponListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_coupon);
        // initActionBar must run after setContentView because it looks up the toolbar and title in
        // the inflated layout.
        initActionBar();
        initView();
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) this.findViewById(R.id.tool_bar);
        ((TextView) this.findViewById(R.id.txt_title)).setText("我的优惠券");
        // if use support actionbar ,don't call setActionBar
        this.setSupportActionBar(mToolBar);
        // use mToolBar to replace actionbar
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayUseLogoEnabled(false);

        // The toolbar's navigation button closes this screen.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loadingview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        mXListView = (XListView) findViewById(R.id.coupon_list);
        // A swipe passes false, so the loading view is left as it is and only the swipe spinner
        // shows progress.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpGetUserCouponList(false);
            }
        });
        XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.empty_view, "暂时没有优惠券");
        mXListView.setEmptyView(xListEmptyView);
        // Paging and the list's own pull gestures are turned off, so the surrounding
        // SwipeRefreshLayout is the only way to refresh.
        mXListView.setAutoLoadMoreEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(false);

        adapter = new CouponListAdapter(this);
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        // The animation adapter is given the list view before it is attached, so it can animate
        // rows as they appear.
        animAdapter.setAbsListView(mXListView);
        mXListView.setAdapter(animAdapter);
        setData();
    }

    private void setData() {
        httpGetUserCouponList(true);
    }

    private void httpGetUserCouponList(final boolean showLoadingView) {
        GetUseCouponTask task = new GetUseCouponTask(2);
        // Parses the response as an array of UserCoupon, matching the List<UserCoupon> type of the
        // callback.
        task.setBeanClass(UserCoupon.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<UserCoupon>>() {

            @Override
            public void onStart() {
                // Only loads that pass true switch the loading view into its loading state; swipe
                // refreshes leave it untouched.
                if (showLoadingView)
                    mDataLoadingView.showDataLoading();
            }

            @Override
            public void onFinish() {
                // Stops the swipe spinner after every request, success or error, even when the
                // request did not come from a swipe.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String statusCode, String error) {
                // The failure state is shown whatever showLoadingView is, and its reload button
                // retries with the loading view on.
                mDataLoadingView.showDataLoadFailed("网络开小差了...");
                mDataLoadingView.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        httpGetUserCouponList(true);
                    }
                });
            }

            @Override
            public void onSuccess(String statusCode, List<UserCoupon> result) {
                if (showLoadingView)
                    mDataLoadingView.showDataLoadSuccess();
                // Replaces the whole list with the new result instead of appending to it.
                adapter.setList(result);
            }
        });
        task.doPostWithJSON(mContext);
    }

}

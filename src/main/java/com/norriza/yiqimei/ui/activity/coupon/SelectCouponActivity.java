/*
 * Lets the user pick at most one coupon for an order and hands it back to the caller. Intent
 * extras supply the pay category and order id for GetSelectCouponTask, plus an optional previously
 * chosen coupon. The fetched list fills the adapter, and initCoupon replays a click on the
 * previous coupon so it appears selected again. Item clicks toggle a single selection held in the
 * items array and the coupon field. Both the commit button and the toolbar back arrow finish with
 * RESULT_OK and put coupon under EXTRA_RETURN_COUPON, which is null when nothing is selected.
 * Pull-to-refresh reloads the list without the full-screen loading view.
 */
package com.norriza.yiqimei.ui.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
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
import com.norriza.yiqimei.http.task.coupon.GetSelectCouponTask;
import com.norriza.yiqimei.view.adapter.SelectCouponListAdapter;

import java.util.List;

public class SelectCouponActivity extends BaseActivity{
    
    public static final String PAY_CATORY = "pay_catory";
    public static final String ORDER_ID = "order_id";
    public static final String COUPON = "coupon";
    public static final String EXTRA_RETURN_COUPON= "get_coupon";
    private XListView mXListView;
    private SelectCouponListAdapter adapter;
    /**
     * One flag per fetched coupon, indexed by click position minus one; after refreshSelectCoupon
     * at most one flag is true.
     */
    private boolean[] items;
    private RadioButton mRbCoupon;
    private TextView mTxtCommit;
    /**
     * The coupon passed in by the caller, used only to preselect an entry in initCoupon.
     */
    private UserCoupon mCoupon;
    /**
     * The current selection returned to the caller; null means nothing is selected.
     */
    private UserCoupon coupon;
    private String mOrderId;
    private String mPayCatory;
    private List<UserCoupon> mCouponsList;
    private DataLoadingView mDataLoadingView;
    private SwipeRefreshLayout swipeRefreshLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        getIntentExtras();
        initActionBar();
        initView();
    }
    
    private void getIntentExtras() {
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        mPayCatory = getIntent().getStringExtra(PAY_CATORY);
        // Optional: when the extra is absent this is null and initCoupon preselects nothing.
        mCoupon = (UserCoupon) getIntent().getSerializableExtra(COUPON);
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("选择优惠券");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back navigation also returns RESULT_OK with the current selection, so leaving by
                // the arrow keeps whatever was tapped.
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RETURN_COUPON, coupon);
                setResult(RESULT_OK, intent);
                SelectCouponActivity.this.finish();
            }
        });
    }
    
    private void initView() {
        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loadingview);
        mTxtCommit = (TextView) findViewById(R.id.commit);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        mXListView = (XListView) findViewById(R.id.coupon_list);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                httpGetUserCouponList(false);
            }
        });
        XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.empty_view, "暂时没有优惠券");
        mXListView.setEmptyView(xListEmptyView);
        // All XListView paging and pull gestures are off, so a refresh comes only from the
        // surrounding SwipeRefreshLayout.
        mXListView.setAutoLoadMoreEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(false);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserCoupon item = (UserCoupon) parent.getAdapter().getItem(position);
                // A null item is skipped, so a click with no coupon behind it changes nothing.
                if(item != null) {
                    refreshSelectCoupon(position, item);
                }
            }
        });
        adapter = new SelectCouponListAdapter(this);
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mXListView);
        mXListView.setAdapter(animAdapter);
        mTxtCommit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RETURN_COUPON, coupon);
                setResult(RESULT_OK, intent);
                SelectCouponActivity.this.finish();
            }
        });
        setData();
    }
    
    private void refreshSelectCoupon(int position, UserCoupon item) {
        // Click positions are one ahead of coupon indices (initCoupon clicks at i + 1 for coupon
        // i), hence the position - 1 used throughout.
        adapter.setSelectedIndex(position - 1);
        // Toggle the tapped flag, then clear every other flag. For example, tapping position 3
        // twice sets items[2] to true and then back to false, leaving all flags false.
        items[position - 1] = !items[position - 1];
        for(int i = 0; i < items.length; i++) {
            if(i != position - 1) {
                items[i] = false;
            }
        }
        // Only a coupon whose getReduced() is above zero changes coupon. Tapping one with zero or
        // less leaves coupon as it was, even though its flag and the adapter highlight still
        // change.
        if(item.getReduced() > 0) {
            if(items[position - 1] == true) {
                coupon = item;
            }else {
                coupon = null;
            }
        }
    }
    
    private void refreshCoupon() {
        if(coupon != null) {
            mTxtCommit.setEnabled(true);
        }else {
            mTxtCommit.setEnabled(false);
        }
    }
    
    private void setData() {
        httpGetUserCouponList(true);
    }
    
    private void httpGetUserCouponList(final boolean showLoadingView) {
        // Coupons are requested for this pay category and order, and the response is parsed as an
        // array of UserCoupon.
        GetSelectCouponTask task = new GetSelectCouponTask(mPayCatory, mOrderId);
        task.setBeanClass(UserCoupon.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<UserCoupon>>() {

            @Override
            public void onStart() {
                // Swipe refresh passes false, so the full-screen loader appears only on the first
                // load and on a reload after failure.
                if (showLoadingView) {
                    mDataLoadingView.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                // Clears the swipe spinner after either kind of load.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String statusCode, String error) {
                // On failure the content is replaced by a reload prompt, which retries with the
                // full loading view.
                mDataLoadingView.showDataLoadFailed("网络开小差了...");
                mDataLoadingView.setOnReloadClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        httpGetUserCouponList(true);
                    }
                });
            }

            @Override
            public void onSuccess(String statusCode, List<UserCoupon> result) {
                if (showLoadingView) {
                    mDataLoadingView.showDataLoadSuccess();
                }
                // Each success replaces the list and rebuilds the selection flags through
                // initCoupon, so the flag array matches the new list size.
                mCouponsList = result;
                adapter.setList(result);
                initCoupon();
            }
        });
        task.doPostWithJSON(mContext);
    }

    private void initCoupon() {
        // Creates fresh all-false flags sized to the new list. coupon is not reset here, so a
        // prior selection remains until the replayed click changes it.
        items = new boolean[mCouponsList.size()];
        int position = 0;
        // position starts at 0, so if the incoming coupon's id is not found in the list, the first
        // coupon is clicked instead.
        if(mCoupon != null) {
            for(int i = 0; i < mCouponsList.size(); i++) {
                // The id is compared with equals on the incoming coupon's id, so that id must be
                // non-null.
                if(mCoupon.getId().equals(mCouponsList.get(i).getId())) {
                    position = i;
                    break;
                }
            }
            // Adds one to turn the coupon index into a click position. The click runs the item
            // listener, so refreshSelectCoupon marks the coupon selected; for example, a match at
            // i = 2 clicks position 3 and sets items[2].
            mXListView.performItemClick(mXListView.getChildAt(position), position + 1, mXListView.getItemIdAtPosition(position));
        }
    }

}

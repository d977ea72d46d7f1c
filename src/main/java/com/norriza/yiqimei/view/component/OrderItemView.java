/*
 * A RelativeLayout listing the user's orders, filtered by lists of order status and pay status,
 * fetched page by page through GetOrderListTask. setOrderStatus stores the filters and starts the
 * first load, behind a full-screen loading view. After that a swipe refresh reloads page 1 and
 * replaces the list, and the list's auto load-more fetches the next page and appends it. All three
 * paths go through httpRequestGetOrderList. Its callback ends the matching spinner, offers a retry
 * on failure, and enables further load-more only when a page returns at least ten orders. Tapping
 * an order opens its detail screen with the order id.
 */
package com.norriza.yiqimei.view.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.order.OrderDetail;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.order.GetOrderListTask;
import com.norriza.yiqimei.ui.activity.order.OrderDetailActivity;
import com.norriza.yiqimei.view.adapter.OrderListAdapter;

import java.util.Arrays;
import java.util.List;

public class OrderItemView extends RelativeLayout {

    /**
     * Order status codes; the pay status codes below use a separate numbering, so one number can
     * mean different things in the two sets (2 is NOT_RESERVE here and PAYED there).
     */
    public static final int ORDER_STATUS_COMMIT = 1;
    public static final int ORDER_STATUS_NOT_RESERVE = 2;
    public static final int ORDER_STATUS_RESERVED = 3;
    public static final int ORDER_STATUS_VALIDATE_CODE = 4;
    public static final int ORDER_STATUS_FINISH = 5;
    public static final int ORDER_STATUS_COMENT = 6;
    public static final int ORDER_STATUS_CANEL = 7;
    public static final int ORDER_STATUS_CLOSE = 8;

    public static final int PAY_STATUS_PAYED = 2;
    public static final int PAY_STATUS_NOT_ADDON = 5;
    public static final int PAY_STATUS_ADDONED = 6;
    public static final int PAY_STATUS_WAIT_BACK = 7;
    public static final int PAY_STATUS_BACKED = 8;
    public static final int PAY_STATUS_WAIT_BACK_WAIT_REMAIN = 9;
    public static final int PAY_STATUS_BACKED_REMAINED = 10;
    public static final int PAY_STATUS_NOT_PAY = 1010;
    public static final int PAY_STATUS_PAYED_NOT_REMAIN = 1213;
    public static final int PAY_STATUS_PAYED_REMAINED = 4;

    /**
     * Holds only the most recently received page; the adapter holds the accumulated list shown on
     * screen.
     */
    private List<OrderDetail> mOrderDetail;
    private XListView mListOrder;
    private OrderListAdapter adapter;
    private DataLoadingView mDataLoadingView;
    private SwipeRefreshLayout mSwipRefreshList;
    private Context mContext;
    private BroadcastReceiver mOrderStatuChangeReceiver;
    /**
     * Pages are 1-based. A pull refresh or setData resets this to 1, load-more increments it
     * before requesting, and a failed load-more decrements it again.
     */
    private int mCurrentPage = 1;
    /**
     * Request filters, null until setOrderStatus runs; each request reads them afresh.
     */
    private List<Integer> mStatus;
    private List<Integer> mPayStatus;


    public OrderItemView(Context context) {
        super(context);
        initView(context);
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.component_order_view, this);
        this.mListOrder = (XListView) view.findViewById(R.id.order_list);
        mDataLoadingView = (DataLoadingView) view.findViewById(R.id.data_loadingview);
        XListEmptyView xListEmptyView = (XListEmptyView) view.findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.empty_view, "暂时没有订单");
        mListOrder.setEmptyView(xListEmptyView);

        mSwipRefreshList = (SwipeRefreshLayout) view.findViewById(R.id.swip_refresh);
        // A swipe refresh restarts at page 1 without the loading overlay, and its success replaces
        // the adapter's list.
        mSwipRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                httpRequestGetOrderList(XListView.XListRefreshType.ON_PULL_REFRESH, false);
            }
        });
        // Load-more starts off and is switched on by onSuccess after a full page. The XListView's
        // own pull-refresh is off because the SwipeRefreshLayout handles refreshing, which is why
        // onRefresh below is empty.
        mListOrder.setPullLoadEnable(false);
        this.mListOrder.setAutoLoadMoreEnable(true);
        mListOrder.setPullRefreshEnable(false);
        this.mListOrder.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the delayed request so the request reads it, e.g. page
                // 1 becomes 2; onError lowers it again on failure.
                mCurrentPage++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpRequestGetOrderList(XListView.XListRefreshType.ON_LOAD_MORE, false);
                    }
                }, 1000);
            }
        });

        mListOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the adapter the list exposes rather than from
                // OrderListAdapter directly, and a position that yields no order is ignored.
                OrderDetail orderDetail = (OrderDetail) adapterView.getAdapter().getItem(i);
                if (orderDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", orderDetail.getId());
                    ActivityUtil.next((Activity) mContext, OrderDetailActivity.class, bundle);
                }
            }
        });

        adapter = new OrderListAdapter(context);
        // The scale-in wrapper animates rows as they appear and must be given the list it animates
        // before it becomes the list's adapter.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListOrder);
        mListOrder.setAdapter(animAdapter);
    }

    /**
     * Arrays.asList returns fixed-size lists backed by the caller's arrays, so later changes to
     * those array elements show up in the next request.
     */
    public void setOrderStatus(Integer[] status, Integer[] payStatus) {
        mStatus = Arrays.asList(status);
        mPayStatus = Arrays.asList(payStatus);
        setData();
    }

    /**
     * The first load resets to page 1, replaces the list and shows the loading overlay.
     */
    private void setData() {
        mCurrentPage = 1;
        httpRequestGetOrderList(XListView.XListRefreshType.ON_PULL_REFRESH, true);
    }

    private void httpRequestGetOrderList(final XListView.XListRefreshType xListRefreshType, final boolean showLoadingView) {
        // The page number is captured when the task is built, so the value of mCurrentPage at this
        // moment is the page requested.
        final GetOrderListTask task = new GetOrderListTask(mStatus, mPayStatus, mCurrentPage);
        task.setBeanClass(OrderDetail.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<OrderDetail>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // Ends whichever indicator started this request: the swipe spinner for refreshes
                // and the first load, or the list's load-more footer.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mSwipRefreshList.setRefreshing(false);
                } else {
                    mListOrder.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(String statusCode, String error) {
                // Undoes the increment made in onLoadMore so the next load-more asks for the same
                // page again; for example a failed page 3 sets the counter back to 2.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage--;
                mDataLoadingView.showDataLoadFailed("网络开小差了...");
                mDataLoadingView.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A retry repeats the failed request: a failed load-more asks for its
                        // page again and appends it, a failed first load or refresh replaces the list.
                        if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage++;
                        // A retry always passes true for the loading view, so it goes through the
                        // overlay and the one-second delay even if the failed request did not.
                        httpRequestGetOrderList(xListRefreshType, true);
                    }
                });
            }

            @Override
            public void onSuccess(String statusCode, List<OrderDetail> result) {
                // Only requests that showed the loading overlay hide it; refreshes and load-mores
                // never showed it.
                if (showLoadingView) {
                    mDataLoadingView.showDataLoadSuccess();
                }
                // A null result leaves the displayed list unchanged and also switches load-more
                // off below.
                if (result != null) {
                    LoggerUtil.e("OrderDetail: ", result.toString());
                    mOrderDetail = result;
                    if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                        adapter.setList(result);
                    } else {
                        adapter.addList(result);
                    }
                }
                // a full page of results means more may follow
                if (result != null && result.size() >= 10) {
                    // For example a page of 10 orders enables load-more, while a page of 7
                    // disables it, treating the short page as the last.
                    mListOrder.setPullLoadEnable(true);
                } else {
                    mListOrder.setPullLoadEnable(false);
                }
            }
        });
        // With the overlay shown, the request is sent one second later; otherwise it goes out at
        // once. Load-mores are already delayed in onLoadMore.
        if (showLoadingView) {
            mDataLoadingView.showDataLoading();
            new Handler() {
            }.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.doPostWithJSON(mContext);
                }
            }, 1000);
        } else {
            task.doPostWithJSON(mContext);
        }
    }

}

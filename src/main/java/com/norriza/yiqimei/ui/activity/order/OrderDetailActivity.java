/*
 * Shows one order fetched from the server and offers the next step that fits the order's status.
 * onCreate first registers a local receiver for "order_status_change", then reads the ORDER_ID
 * extra and builds the views. Both the initial load and the receiver call
 * httpGetOrderDetailRequest, and a successful fetch stores the result in mOrderDetail and calls
 * refreshView. refreshView fills the text fields, shows or hides the add-on block, and uses a
 * switch on the status to pick the status image, the cancel link and the action button. Click
 * handlers read mOrderDetail when clicked, so after a reload they act on the newest data.
 */
package com.norriza.yiqimei.ui.activity.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.order.OrderDetail;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.order.CancelOrderTask;
import com.norriza.yiqimei.http.task.order.GetOrderDetailTask;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.component.OrderItemView;
import com.norriza.yiqimei.view.component.order.OrderDetailGoodView;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Intent extra key holding the id of the order to fetch and show.
     */
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_DETAIL = "order_detail";

    private Toolbar mToolBar;
    private String mOrderId;

    private DataLoadingView mDataLoadingView;
    /**
     * Last order loaded. It is null until the first successful fetch and is replaced on each
     * reload. The cancel, pay, comment and repurchase handlers all read it.
     */
    private OrderDetail mOrderDetail;

    private TextView mTxtServiceCode, mTxtOrderTime, mTxtOrderNumber, mTxtOrderCancel, mTxtOrderAction;
    private OrderDetailGoodView mOrderDetailView;
    /**
     * Kept in a field so that onDestroy can unregister the same instance it registered.
     */
    private BroadcastReceiver mOrderStatuChangeReceiver;
    private LinearLayout mLLAddon;
    private TextView mTxtAddonTitle, mTxtAddonNums, mTxtAddonOrderPrice, mTxtAddonPrice, mTxtAddonAmount;
    private ImageView mImgStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Registered before the first fetch, so a status change broadcast by another screen while
        // this one is open triggers a reload.
        registOrderStatuChangeBroadCastReciver();
        getIntentExtras();
        initActionBar();
        initView();
    }

    private void getIntentExtras() {
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra(ORDER_ID);
    }

    private void initActionBar() {
        mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("订单详情");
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

    private void registOrderStatuChangeBroadCastReciver() {
        LoggerUtil.d(TAG, "registUserStatuChangeBroadCastReciver");
        mOrderStatuChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LoggerUtil.i(TAG, "onReceive action = " + intent.getAction());
                if (intent != null) {
                    String action = intent.getAction();
                    // Only this action reloads the order; the filter already limits deliveries to
                    // it, and this check applies the same rule inside the receiver.
                    if ("order_status_change".equals(action)) {
                        //订单状态变更
                        httpGetOrderDetailRequest();
                    }
                }

            }
        };

        IntentFilter filter = new IntentFilter("order_status_change");
        // Registered with LocalBroadcastManager, so it receives only broadcasts sent inside this
        // app through that manager.
        LocalBroadcastManager.getInstance(OrderDetailActivity.this).registerReceiver(mOrderStatuChangeReceiver, filter);
    }

    private void unRegisterOrderStatuChangeBroadCastReciver() {
        LoggerUtil.d(TAG, "unRegisterOrderStatuChangeBroadCastReciver");
        // The guard covers the case where registration never ran and the field is still null.
        if (mOrderStatuChangeReceiver != null) {
            LocalBroadcastManager.getInstance(OrderDetailActivity.this).unregisterReceiver(mOrderStatuChangeReceiver);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, the manager would keep holding this
        // anonymous receiver, and through it the destroyed activity.
        unRegisterOrderStatuChangeBroadCastReciver();
    }

    private void initView() {
        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loadingview);
        mTxtServiceCode = (TextView) findViewById(R.id.txt_service_code);
        mOrderDetailView = (OrderDetailGoodView) findViewById(R.id.order_detail_goods);
        mTxtOrderTime = (TextView) findViewById(R.id.txt_order_time);
        mTxtOrderNumber = (TextView) findViewById(R.id.txt_order_number);
        mTxtOrderCancel = (TextView) findViewById(R.id.txt_order_cancel);
        mTxtOrderAction = (TextView) findViewById(R.id.txt_order_action);

        mTxtAddonTitle = (TextView) findViewById(R.id.txt_addon_title);
        mTxtAddonNums = (TextView) findViewById(R.id.txt_order_nums);
        mTxtAddonOrderPrice = (TextView) findViewById(R.id.txt_addon_order_value);
        mTxtAddonPrice = (TextView) findViewById(R.id.txt_addon_order_price);
        mTxtAddonAmount = (TextView) findViewById(R.id.txt_addon_price);
        mLLAddon = (LinearLayout) findViewById(R.id.ll_addon);
        mImgStatus = (ImageView) findViewById(R.id.img_order_status);


        mTxtOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request runs only when the user picks Yes; any other dialog result
                // does nothing.
                showChoiceDialog("提示", "确定取消该订单吗", new CommonNoticeDialog.DialogButtonInterface() {
                    @Override
                    public void onDialogButtonClick(CommonNoticeDialog.DialogResult dialogResult) {
                        if (dialogResult == CommonNoticeDialog.DialogResult.Yes) {
                            onBtnCancelOrder();
                        }
                    }
                });
            }
        });

        // With no order id, nothing is fetched and the layout stays in its initial state.
        if (mOrderId != null) {
            //获得订单详情
            httpGetOrderDetailRequest();
        }

    }

    private void onBtnCancelOrder() {
        // Takes the id from the loaded detail rather than from mOrderId, so it needs mOrderDetail
        // to have been set by a successful fetch.
        CancelOrderTask task = new CancelOrderTask(mOrderDetail.getId());
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
                showCommonProgreessDialog("取消中");
            }

            @Override
            public void onFinish() {
                dismissCommonProgressDialog();

            }

            @Override
            public void onError(String statusCode, String error) {
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, String result) {
                //取消订单,订单取消发送广播
                BroadCastUtil.sendBroadCast(mContext, "order_status_change");
                finish();
            }
        });
        task.doPostWithJSON(mContext);
    }

    private void refreshAddonView() {
        // Runs only when the add-on list is non-empty, and it shows just the first entry. The
        // block is made visible here because an earlier refresh may have set it to GONE.
        mLLAddon.setVisibility(View.VISIBLE);
        // The amount line shows the add-on fee only when Tools.getNumFromIndex on pay_status at
        // index 3 returns 2 or 3, and shows ¥0 otherwise. The price line below always shows the
        // fee.
        if (Tools.getNumFromIndex(mOrderDetail.getPay_status(), 3) == 2 || Tools.getNumFromIndex(mOrderDetail.getPay_status(), 3) == 3) {
            mTxtAddonAmount.setText("¥" + Tools.getShowMoneyString(mOrderDetail.getAdd_on_fee()));
        } else {
            mTxtAddonAmount.setText("¥0");
        }
        mTxtAddonTitle.setText(mOrderDetail.getAdd_on().get(0).getTitle());
        mTxtAddonNums.setText("x" + mOrderDetail.getAdd_on().get(0).getQuantity());
        mTxtAddonPrice.setText("¥" + Tools.getShowMoneyString(mOrderDetail.getAdd_on_fee()));
        mTxtAddonOrderPrice.setText("¥" + Tools.getShowMoneyString(mOrderDetail.getAdd_on().get(0).getPrice()));
    }

    private void refreshView() {
        mOrderDetailView.setOrderData(mOrderDetail);

        // Multiplying by 1000L makes the product a long, so a value such as 1500000000 becomes
        // 1500000000000 without wrapping int range before DateUtil formats it.
        mTxtOrderTime.setText(DateUtil.get_YYMMDD_HH_MM_String(mOrderDetail.getCreate_at() * 1000L));
        mTxtOrderNumber.setText(mOrderDetail.getCode());
        mTxtServiceCode.setText(mOrderDetail.getService_code());

        // Reset to visible on every refresh, because the VALIDATE_CODE and CLOSE cases hide these
        // views and a reload after a status change must be able to show them again.
        mTxtOrderAction.setVisibility(View.VISIBLE);
        mImgStatus.setVisibility(View.VISIBLE);

        // A null list and an empty list both hide the block, which keeps refreshAddonView's get(0)
        // from running on an empty list.
        if (mOrderDetail.getAdd_on() != null && mOrderDetail.getAdd_on().size() > 0) {
            refreshAddonView();
        } else {
            mLLAddon.setVisibility(View.GONE);
        }

        // Each case sets the cancel link's visibility and either hides the action button or gives
        // it a label and a click target. A status that matches no case leaves the previous image,
        // labels and listeners in place.
        switch (mOrderDetail.getStatus()) {
            case OrderItemView.ORDER_STATUS_COMMIT:
                //待支付
                mImgStatus.setImageResource(R.drawable.icon_tobepaid);
                mTxtOrderCancel.setVisibility(View.VISIBLE);
                mTxtOrderAction.setText("去支付");
                mTxtOrderAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_info", mOrderDetail.getId());
                        ActivityUtil.next((Activity) mContext, OrderPayActivity.class, bundle);
                    }
                });
                break;
            case OrderItemView.ORDER_STATUS_NOT_RESERVE:
                //待预约
                mImgStatus.setImageResource(R.drawable.icon_pending_appointment);
                mTxtOrderCancel.setVisibility(View.VISIBLE);
                // The same check as for the add-on amount, but at index 2. A result of 2 or 3
                // makes the button dial the first goods item's consult phone; any other result
                // opens OrderPayActivity for the balance.
                if (Tools.getNumFromIndex(mOrderDetail.getPay_status(), 2) == 2 || Tools.getNumFromIndex(mOrderDetail.getPay_status(), 2) == 3) {
                    mTxtOrderAction.setText("预约");
                    mTxtOrderAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tools.callPhone((Activity) mContext, mOrderDetail.getGoods().get(0).getGoods_info().getConsult_phone());
                        }
                    });
                } else {
                    mTxtOrderAction.setText("支付尾款");
                    mTxtOrderAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("order_info", mOrderDetail.getId());
                            ActivityUtil.next((Activity) mContext, OrderPayActivity.class, bundle);
                        }
                    });
                }
                break;
            case OrderItemView.ORDER_STATUS_RESERVED:
                //已预约
                mImgStatus.setImageResource(R.drawable.icon_appointment);
                mTxtOrderCancel.setVisibility(View.VISIBLE);
                mTxtOrderAction.setVisibility(View.GONE);
                break;
            // For this status the status image, the action button and the cancel link are all
            // hidden, as in the CLOSE case.
            case OrderItemView.ORDER_STATUS_VALIDATE_CODE:
                mImgStatus.setVisibility(View.GONE);
                mTxtOrderAction.setVisibility(View.GONE);
                mTxtOrderCancel.setVisibility(View.GONE);
                break;
            case OrderItemView.ORDER_STATUS_FINISH:
                //待评价
                mImgStatus.setImageResource(R.drawable.icon_finish);
                mTxtOrderCancel.setVisibility(View.GONE);
                mTxtOrderAction.setText("评价");
                mTxtOrderAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString(OrderCommentActivity.ORDER_COMMENT, mOrderDetail.getId());
                        // Passes the order id under OrderCommentActivity's own key, which that
                        // screen reads in getIntentExtras.
                        ActivityUtil.next(OrderDetailActivity.this, OrderCommentActivity.class, bundle);
                    }
                });
                break;
            case OrderItemView.ORDER_STATUS_COMENT:
                //完成
                mImgStatus.setImageResource(R.drawable.icon_evaluation);
                mTxtOrderCancel.setVisibility(View.GONE);
                mTxtOrderAction.setText("再次购买");
                mTxtOrderAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Repurchase opens the detail page of the first goods item only, even when
                        // the order holds several.
                        bundle.putString("good_id", mOrderDetail.getGoods().get(0).getGoods_id());
                        ActivityUtil.next(OrderDetailActivity.this, GoodsDetailActivity.class, bundle);
                    }
                });
                break;
            case OrderItemView.ORDER_STATUS_CANEL:
                //已取消
                mImgStatus.setImageResource(R.drawable.icon_cancel);
                mTxtOrderCancel.setVisibility(View.GONE);
                mTxtOrderAction.setText("重新购买");
                mTxtOrderAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("good_id", mOrderDetail.getGoods().get(0).getGoods_id());
                        ActivityUtil.next(OrderDetailActivity.this, GoodsDetailActivity.class, bundle);
                    }
                });
                break;
            case OrderItemView.ORDER_STATUS_CLOSE:
                mImgStatus.setVisibility(View.GONE);
                mTxtOrderAction.setVisibility(View.GONE);
                mTxtOrderCancel.setVisibility(View.GONE);
                break;
        }
    }

    private void httpGetOrderDetailRequest() {
        GetOrderDetailTask task = new GetOrderDetailTask(mOrderId);
        // Sets the bean class and type so that onSuccess receives an OrderDetail, matching the
        // callback's type parameter.
        task.setBeanClass(OrderDetail.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<OrderDetail>() {
            @Override
            public void onStart() {
                mDataLoadingView.showDataLoading();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {
                mDataLoadingView.showDataLoadFailed(error);

            }

            @Override
            public void onSuccess(String statusCode, OrderDetail result) {
                LoggerUtil.e("orderdetail: ", result.toString());

                mDataLoadingView.showDataLoadSuccess();
                // Stored before refreshView is called, since refreshView and every click handler
                // read only this field.
                mOrderDetail = result;
                refreshView();
            }
        });
        task.doPostWithJSON(mContext);

    }
}

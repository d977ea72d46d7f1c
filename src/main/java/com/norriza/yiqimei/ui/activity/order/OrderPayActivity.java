/*
 * Loads one order by the id passed under ORDER_INFO, shows the amount due for its current unpaid
 * stage, and pays it either from the account balance or through a charge object handed to a
 * payment screen. Data flows from the detail request to refreshView, which picks the stage and
 * sets mPayCateGory and needPayMoney, and then to the balance request, which compares the balance
 * with needPayMoney. A coupon chosen in SelectCouponActivity comes back through onActivityResult
 * and reruns refreshView. Both payment paths end in paySucccess, and failures re-enable the pay
 * button.
 */
package com.norriza.yiqimei.ui.activity.order;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.coupon.UserCoupon;
import com.norriza.yiqimei.entity.order.OrderDetail;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.account.GetAccountBalancesTask;
import com.norriza.yiqimei.http.task.order.GetOrderDetailTask;
import com.norriza.yiqimei.http.task.pay.BalancePayTask;
import com.norriza.yiqimei.http.task.pay.GetPingPlusPlusChargeObject;
import com.norriza.yiqimei.http.task.pay.PayOrderRequest;
import com.norriza.yiqimei.ui.activity.coupon.SelectCouponActivity;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.vcamera.demo.utils.ToastUtils;
import com.norriza.yiqimei.view.widget.third.topsnackbar.TSnackbar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayActivity extends BaseActivity {


    /**
     * Channel values sent as "channel" in the charge request; onBtnPayClick copies one of them
     * into mPayChannel.
     */
    private static final String CHANNEL_ALIPAY = "alipay";//支付类型：支付宝
    private static final String CHANNEL_WECHAT = "wx";//支付类型：微信

    /**
     * Stage values stored in mPayCateGory and sent as pay_category; refreshView compares DINGJING
     * and DINGJING_WEIKUAN with the order's own category using equals.
     */
    public static final String DINGJING = "deposit";
    public static final String WEIKUAN = "remain";
    public static final String DINGJING_WEIKUAN = "deposit+remain";
    public static final String ADD_ON = "add_on";

    /**
     * Intent extra key whose String value is the order id read in getIntentExtras.
     */
    public static final String ORDER_INFO = "order_info";

    /**
     * Request code used by goPay and matched in onActivityResult; CODE_GET_COUPON keeps coupon
     * picker results apart from payment results.
     */
    public static final int REQUEST_CODE_PAYMENT = 1;
    private static final int CODE_GET_COUPON = 100;

    private RelativeLayout mRlOrderRecommend;
    private RelativeLayout mRlRemainPrice;
    private RelativeLayout mRlSelectCoupon;
    private RadioButton mRbBalance;
    private RadioButton mRbAlipay;
    private RadioButton mRbWeChat;
    private TextView mTxtOrderPriceDesc;
    private TextView mTxtRemainPrice;
    private TextView mTxtOrderRecommend;
    private TextView mBtnCommitPay;
    private TextView mTxtCouponValue;
    private TextView mTxtNeeddPay;

    private OrderDetail mOrderDetail;
    /**
     * Balances from the last balance request; only the first element is ever read.
     */
    private List<Integer> mAmounts;

    /**
     * Set by onBtnPayClick just before the charge request, so it holds the channel of the latest
     * attempt.
     */
    private String mPayChannel;
    /**
     * Null until refreshView picks a stage; it is read by coupon selection, balance pay and the
     * charge metadata.
     */
    private String mPayCateGory;

    /**
     * Amount due for the chosen stage, with any coupon reduction taken off in refreshView; it is
     * sent as the amount and compared with the balance.
     */
    private float needPayMoney;

    private String mOrderId;

    /**
     * Coupon chosen in SelectCouponActivity, null when none is chosen; it lowers both the shown
     * amount and the sent amount.
     */
    private UserCoupon coupon;

    private DataLoadingView mDataLoadingView;
    private Toolbar mToolBar;
    /**
     * Built anew by addServicePayParmas for each charge attempt.
     */
    private PayOrderRequest mPayOrderRequest;






    /**
     * Views are bound in initView before it starts the request, so the callbacks find bound views,
     * and mOrderId is read before initView needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        initActionBar();
        getIntentExtras();
        initView();
    }

    /**
     * mOrderId is null when the extra is absent, and then initView sends no request.
     */
    private void getIntentExtras() {
        mOrderId = getIntent().getStringExtra(ORDER_INFO);
    }


    private void initActionBar() {
        mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("支付订单");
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
        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loadingview);
        mRbBalance = (RadioButton) findViewById(R.id.rb_balance);
        mRbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        mRbWeChat = (RadioButton) findViewById(R.id.rb_wechat);
        mBtnCommitPay = (TextView) findViewById(R.id.commit_pay);

        mTxtNeeddPay = (TextView) findViewById(R.id.txt_need_pay);
        mTxtCouponValue = (TextView) findViewById(R.id.txt_coupon_value);
        mTxtOrderPriceDesc = (TextView) findViewById(R.id.txt_order_price_desc);
        mTxtRemainPrice = (TextView) findViewById(R.id.txt_remain_price);
        mTxtOrderRecommend = (TextView) findViewById(R.id.txt_order_recommend);

        mRlRemainPrice = (RelativeLayout) findViewById(R.id.rl_remain_price);
        mRlOrderRecommend = (RelativeLayout) findViewById(R.id.rl_order_recommend);
        mRlSelectCoupon = (RelativeLayout) findViewById(R.id.rl_select_coupon);

        mRlSelectCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnSelectCoupon();
            }
        });
        mBtnCommitPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnPayClick();
            }
        });


        // Without an order id no detail is loaded and needPayMoney stays 0. The balance is
        // requested once the detail has set needPayMoney, which it is compared with.
        if (mOrderId != null) {
            //请求订单详情
            httpGetOrderDetailRequest();
        }

    }



    /**
     * create_at is in seconds, so it is scaled to milliseconds before it is compared with the
     * clock; the bar shows only when under 30000 ms have passed, e.g. created 10 s ago gives 10000
     * < 30000 and shows it, while 40 s ago does not.
     */
    private void showSnackBar() {

        if ((System.currentTimeMillis()-(mOrderDetail.getCreate_at() * 1000L))<1000*30){
            TSnackbar snackbar = TSnackbar.make(findViewById(R.id.coordinatorLayout), "订单已提交，请在30分钟内完成支付，逾时将自动关闭", 0);
            snackbar.setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.parseColor("#fffeec"));
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }

    }


    /**
     * Passes the current stage, the order id and the coupon; the chosen coupon returns in
     * onActivityResult under CODE_GET_COUPON as the get_coupon extra.
     */
    private void onBtnSelectCoupon() {
        Bundle mBundle = new Bundle();
        mBundle.putString("pay_catory", mPayCateGory);
        mBundle.putString("order_id", mOrderId);
        mBundle.putSerializable("coupon", coupon);
        ActivityUtil.next((Activity) mContext, SelectCouponActivity.class, mBundle, false, CODE_GET_COUPON);
    }


    /**
     * An error here only shows a toast and leaves balance pay enabled with its original text.
     */
    private void httpRequestGetAccountBalances() {
        GetAccountBalancesTask getAccountBalancesTask = new GetAccountBalancesTask();
        getAccountBalancesTask.setCallBack(new RequestCallback<List<Integer>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, List<Integer> result) {

                mAmounts = result;
                // Only the first list element is used as the balance. It is compared with
                // needPayMoney, set from the detail before this request. Balance pay stays enabled
                // only when the balance is positive and not below that value; otherwise the button
                // is disabled with a notice.
                if (result.get(0) > 0 && !(result.get(0) < needPayMoney)) {
                    mRbBalance.setText("余额: (" + (Tools.getShowMoneyString(result.get(0))) + ")");
                } else {
                    // Reached for example with balance 5000 against needPayMoney 8000, or with a
                    // balance of 0 whatever is due.
                    mRbBalance.setText("余额:" + (Tools.getShowMoneyString(result.get(0))) + "(余额不足)");
                    mRbBalance.setEnabled(false);
                    mRbBalance.setCompoundDrawables(null, null, mContext.getResources().getDrawable(R.drawable.bg_checkbox_balance), null);
                }
            }
        });
        getAccountBalancesTask.doPostWithJSON(mContext);

    }


    /**
     * Exactly one channel runs per click, chosen by which radio button is checked, tested in the
     * order balance, alipay, wx; the missing-app and no-selection cases return before the button
     * is disabled.
     */
    public void onBtnPayClick() {

        LoggerUtil.e(TAG, "onBtnPayClick");

        if (mRbBalance.isChecked()) {
            //余额支付
            httpBalancePay();

        } else if (mRbAlipay.isChecked()) {
            //支付宝支付
            mPayChannel = CHANNEL_ALIPAY;
            httpgetPingPlusPlusChargeObject();
        } else if (mRbWeChat.isChecked()) {
            //微信支付
            if (AndroidUtil.isAppInstalled(this, "com.tencent.mm")) {
                mPayChannel = CHANNEL_WECHAT;
                httpgetPingPlusPlusChargeObject();
            } else {
                showNoticeMsg("您还没有安装微信哟");
                return;
            }
        } else {
            ToastUtils.showToast("请选择一种支付方式");
            return;
        }
        // Blocks repeat submission. The button is re-enabled on a balance payment or charge
        // error, or when the payment result is anything but success.
        mBtnCommitPay.setEnabled(false);
        mBtnCommitPay.setText("正在支付...");
    }




    /**
     * The amount is needPayMoney rounded up to two decimals and then cut to an int, e.g. 8000.0
     * gives 8000 and 150.5 gives 150; the stage and the coupon are sent with it.
     */
    private void httpBalancePay() {
        BalancePayTask balancePayTask = new BalancePayTask(mOrderId, new BigDecimal(needPayMoney).setScale(2, BigDecimal.ROUND_UP).intValue(), mPayCateGory, coupon);

        balancePayTask.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {
                showCommonProgreessDialog("支付中..");
            }

            @Override
            public void onFinish() {
                dismissCommonProgressDialog();
            }

            @Override
            public void onError(String statusCode, String error) {
                ToastUtils.showToast(error);
                mBtnCommitPay.setEnabled(true);
                mBtnCommitPay.setText("确认支付");
            }

            @Override
            public void onSuccess(String statusCode, String result) {
                // Success goes straight to paySucccess and leaves the button disabled.
                paySucccess();
            }
        });
        balancePayTask.doPostWithJSON(mContext);
    }


    /**
     * On error the loading view shows the message, and the balance is not requested, so the
     * balance row is never filled in.
     */
    private void httpGetOrderDetailRequest() {
        GetOrderDetailTask getOrderDetailTask = new GetOrderDetailTask(mOrderId);
        getOrderDetailTask.setBeanClass(OrderDetail.class, BaseHttpTask.TYPE_OBJ);
        getOrderDetailTask.setCallBack(new RequestCallback<OrderDetail>() {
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
                // mOrderDetail must be set before showSnackBar and refreshView, which both read
                // it; the balance request comes last because it compares against the needPayMoney
                // that refreshView sets.
                mOrderDetail = result;
                showSnackBar();
                refreshView();
                //获取用户余额
                httpRequestGetAccountBalances();
            }
        });
        getOrderDetailTask.doPostWithJSON(mContext);
    }

    /**
     * Picks the first stage whose getNumFromIndex value of pay_status is neither 2 nor 3, checking
     * positions 1, 2 and 3 in that order, and fills the price rows from that stage's fee object.
     * needPayMoney comes from the order's own stage amount, while the shown amount comes from the
     * fee object's amount through setNeedPayMoney. When the first stage is open, only the DINGJING
     * and DINGJING_WEIKUAN categories set anything.
     */
    private void refreshView() {

        if (Tools.getNumFromIndex(mOrderDetail.getPay_status(), 1)!=2&&Tools.getNumFromIndex(mOrderDetail.getPay_status(), 1)!=3) {//定金没付
            if (mOrderDetail.getPay_category().equals(DINGJING)) {
                mPayCateGory = DINGJING;
                needPayMoney = mOrderDetail.getDeposit();

                setNeedPayMoney(mOrderDetail.getDeposit_fee().getIntValue("amount"));

                mTxtOrderPriceDesc.setText("订金金额");

                mTxtRemainPrice.setText("¥" + (Tools.getShowMoneyString(mOrderDetail.getDeposit_fee().getIntValue("total"))));
                mTxtOrderRecommend.setText("-¥" + (Tools.getShowMoneyString(mOrderDetail.getDeposit_fee().getIntValue("confidant_reduced"))));
                if (mOrderDetail.getDeposit_fee().getIntValue("confidant_reduced") <= 0) {
                    mRlOrderRecommend.setVisibility(View.GONE);
                }

            } else if (mOrderDetail.getPay_category().equals(DINGJING_WEIKUAN)) {

                // For the combined stage each field is the deposit value plus the remain value,
                // e.g. amounts 3000 and 7000 give 10000 to show.
                int Deposit_Remain = mOrderDetail.getDeposit_fee().getIntValue("amount") + mOrderDetail.getRemain_fee().getIntValue("amount");

                int reduce = mOrderDetail.getDeposit_fee().getIntValue("confidant_reduced") + mOrderDetail.getRemain_fee().getIntValue("confidant_reduced");

                int totle = mOrderDetail.getDeposit_fee().getIntValue("total") + mOrderDetail.getRemain_fee().getIntValue("total");

                mPayCateGory = DINGJING_WEIKUAN;
                needPayMoney = mOrderDetail.getAmount();

                setNeedPayMoney(Deposit_Remain);

                mTxtOrderPriceDesc.setText("全额金额");
                mTxtRemainPrice.setText("¥" + (Tools.getShowMoneyString(totle)));
                mTxtOrderRecommend.setText("-¥" + (Tools.getShowMoneyString(reduce)));
                if (reduce <= 0) {
                    mRlOrderRecommend.setVisibility(View.GONE);
                }
            }
        } else if (Tools.getNumFromIndex(mOrderDetail.getPay_status(), 2)!=2&&Tools.getNumFromIndex(mOrderDetail.getPay_status(), 2)!=3) {//尾款没付

          // Only the remain fee is used here, and mPayCateGory becomes WEIKUAN whatever the
          // order's own category is.
          int Remain = mOrderDetail.getRemain_fee().getIntValue("amount");

            int reduce = mOrderDetail.getRemain_fee().getIntValue("confidant_reduced");

            int totle = mOrderDetail.getRemain_fee().getIntValue("total");

            needPayMoney = mOrderDetail.getRemain();

            mTxtOrderPriceDesc.setText("尾款金额");
            mTxtRemainPrice.setText("¥" + (Tools.getShowMoneyString(totle)));

            setNeedPayMoney( Remain);


            mPayCateGory = WEIKUAN;

            mTxtOrderRecommend.setText("-¥" + (Tools.getShowMoneyString(reduce)));
            if (reduce <= 0) {
                mRlOrderRecommend.setVisibility(View.GONE);
            }
        } else if (Tools.getNumFromIndex(mOrderDetail.getPay_status(), 3)!=2&&Tools.getNumFromIndex(mOrderDetail.getPay_status(), 3)!=3) {//追加

            // The add-on stage reads the append fee object for the shown rows, while needPayMoney
            // comes from getAdd_on_fee.
            int append = mOrderDetail.getAppend_fee().getIntValue("amount");

            int reduce = mOrderDetail.getAppend_fee().getIntValue("confidant_reduced");

            int totle = mOrderDetail.getAppend_fee().getIntValue("total");

            mPayCateGory = ADD_ON;

            needPayMoney = mOrderDetail.getAdd_on_fee();

            mTxtOrderPriceDesc.setText("追加金额");

            setNeedPayMoney(append);

            mTxtRemainPrice.setText("¥" + (Tools.getShowMoneyString(totle)));
            mTxtOrderRecommend.setText("-¥" + (Tools.getShowMoneyString(reduce)));
            if (reduce <= 0) {
                mRlOrderRecommend.setVisibility(View.GONE);
            }
        }



        // Each stage branch reassigns needPayMoney first, so the reduction is taken from a fresh
        // value, e.g. 10000 with a 2000 coupon leaves 8000.
        if (coupon != null)
            needPayMoney -= coupon.getCoupon().getReduced();

    }


    /**
     * Shows the amount less the coupon reduction without changing needPayMoney, e.g. 10000 with a
     * 2000 coupon shows getShowMoneyString(8000).
     */
    private void setNeedPayMoney(int amount) {
        if (coupon != null) {
            mTxtNeeddPay.setText("¥" + (Tools.getShowMoneyString(amount - coupon.getCoupon().getReduced())));
        } else {
            mTxtNeeddPay.setText("¥" + (Tools.getShowMoneyString(amount)));
        }
    }




    /**
     * Only logs the current needPayMoney and changes no state.
     */
    private void getServicePayMoney() {
        LoggerUtil.e(TAG, "needPayMoney: " + needPayMoney);
    }


    /**
     * Must run after the order detail has loaded, because the params read mOrderDetail and its
     * first goods item.
     */
    public void httpgetPingPlusPlusChargeObject() {
        getServicePayMoney();
        addServicePayParmas();
        httpBuyRequest(REQUEST_CODE_PAYMENT);
    }


    /**
     * The amount uses the same round-up-then-truncate as httpBalancePay, so both paths send the
     * same integer. The first goods item supplies subject, body and description, so the goods list
     * must not be empty.
     */
    private void addServicePayParmas() {
        mPayOrderRequest = new PayOrderRequest();

        Map<String, Object> map = new HashMap();
        map.put("channel", mPayChannel);
        map.put("order_id", mOrderDetail.getId());
        map.put("amount", new BigDecimal(needPayMoney).setScale(2, BigDecimal.ROUND_UP).intValue());
        map.put("subject", mOrderDetail.getGoods().get(0).getGoods_info().getTitle());
        map.put("body", mOrderDetail.getGoods().get(0).getGoods_info().getDescription());
        map.put("description", mOrderDetail.getGoods().get(0).getGoods_info().getDescription());
        map.put("currency", "cny");

        JSONObject jsonObject = new JSONObject();
        // metadata carries the stage, plus the coupon id only when a coupon is chosen.
        jsonObject.put("pay_category", mPayCateGory);

        if (coupon != null) {
            jsonObject.put("coupon_number_id", coupon.getId());
        }
        map.put("metadata", jsonObject);
        mPayOrderRequest.setParams(map);
    }


    /**
     * requestCode is handed to the task, while goPay starts the payment screen with
     * REQUEST_CODE_PAYMENT.
     */
    private void httpBuyRequest(final int requestCode) {
        GetPingPlusPlusChargeObject chargeTask = new GetPingPlusPlusChargeObject(mPayOrderRequest, requestCode);
        chargeTask.setBeanClass(JSONObject.class, BaseHttpTask.TYPE_OBJ);
        chargeTask.setCallBack(new RequestCallback<JSONObject>() {
            @Override
            public void onStart() {
                showCommonProgreessDialog("请稍候...");
            }

            @Override
            public void onFinish() {
                dismissCommonProgressDialog();
            }

            @Override
            public void onError(String statusCode, String error) {
                ToastUtils.showToast(error);
                mBtnCommitPay.setEnabled(true);
                mBtnCommitPay.setText("确认支付");
            }

            @Override
            public void onSuccess(String statusCode, JSONObject result) {
                LoggerUtil.e(TAG, "charge result: " + result);
                if (result != null) {
                    goPay(result.toJSONString());
                }
            }
        });
        chargeTask.doPostWithJSON(mContext);
    }


    /**
     * Starts WXPayEntryActivity under this app's package with the charge JSON in the CHARGE extra;
     * its result comes back to onActivityResult as REQUEST_CODE_PAYMENT.
     */
    public void goPay(String charge) {
        Intent intent = new Intent();
        String packageName = getPackageName();
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);

    }


    /**
     * Any result code other than RESULT_OK is ignored for both payment and the coupon picker, so a
     * cancelled picker keeps the current coupon. Under RESULT_OK, data must be non-null because
     * its extras are read directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PAYMENT:
                    if (resultCode == Activity.RESULT_OK) {
                        String result = data.getExtras().getString("pay_result");
                        data.getExtras().getString("error_msg");
                        data.getExtras().getString("extra_msg");
                        LoggerUtil.e(TAG, "result: " + result);
                        // 支付成功时跳转，用户取消或支付失败时恢复按钮
                        if (!"success".equals(result)) {
                            mBtnCommitPay.setEnabled(true);
                            mBtnCommitPay.setText("确认支付");
                            if (!"cancel".equals(result)) {
                                ToastUtils.showToast("支付失败");
                            }
                            return;
                        }
                        paySucccess();

                    }
                    break;
                case CODE_GET_COUPON:
                    // A result with no get_coupon extra clears the coupon; refreshView then
                    // recomputes needPayMoney and the shown amount for the new choice.
                    coupon = (UserCoupon) data.getSerializableExtra("get_coupon");

                    if (coupon != null) {
                        mTxtCouponValue.setText("-¥" + Tools.getShowMoneyString(coupon.getCoupon().getReduced()));
                        LoggerUtil.e(TAG, "coupon Name: " + coupon.getCoupon().getName());
                    } else {
                        coupon = null;
                        mTxtCouponValue.setText("");
                    }

                    refreshView();
                    break;
            }
        }
    }


    /**
     * Sends the order id, the order's own category and the first goods item's consult phone to
     * OrderSucccessActivity.
     */
    private void paySucccess() {
        ToastUtils.showToast("支付成功");
        Bundle bundle = new Bundle();
        bundle.putString("order_id", mOrderDetail.getId());
        bundle.putString("order_type", mOrderDetail.getPay_category());
        bundle.putString("order_phone", mOrderDetail.getGoods().get(0).getGoods_info().getConsult_phone());
        ActivityUtil.next(OrderPayActivity.this, OrderSucccessActivity.class, bundle, true);
    }

}

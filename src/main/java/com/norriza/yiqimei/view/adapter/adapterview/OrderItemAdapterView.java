/*
 * Renders one order as a list row: the first goods entry's price, title, quantity and cover, a
 * status line and action button chosen from the order status, and a pay button whose label follows
 * the pay state. refreshView stores the order in mOrderDetail and dispatches on getStatus() to one
 * per-status method. The click listeners set in initView and in those methods read mOrderDetail
 * only when tapped, so they act on the most recently bound order. The context must be an Activity,
 * because every navigation and the phone call cast it.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.order.OrderDetail;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.ui.activity.order.OrderCommentActivity;
import com.norriza.yiqimei.ui.activity.order.OrderPayActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.component.OrderItemView;

public class OrderItemAdapterView extends RelativeLayout {
    private TextView mTxtBtnStatus;
    private TextView mTxtTitle;
    private TextView mTxtPrice;
    private ImageView mImgProduct;
    private TextView mTxtOrderStatus;
    private TextView mTxtPayStatus;
    private TextView mBtnPay;
    private TextView mTxtQuantity;

    private Context mContext;
    private OrderDetail mOrderDetail;

    /**
     * depositPayed and remainPayed are filled by judgePayState as the order's pay state passes its
     * first and second stage checks.
     */
    private float depositPayed;
    private float remainPayed;
    private float addOnPayed;

    public OrderItemAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public OrderItemAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderItemAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search this view's own children.
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_user_order, this);

        mTxtBtnStatus = (TextView) view.findViewById(R.id.btn_status);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_product_title);
        mTxtPrice = (TextView) view.findViewById(R.id.txt_product_price);
        mImgProduct = (ImageView) view.findViewById(R.id.img_product);
        mBtnPay = (TextView) view.findViewById(R.id.btn_pay);
        mTxtOrderStatus = (TextView) view.findViewById(R.id.txt_order_status);
        mTxtPayStatus = (TextView) view.findViewById(R.id.txt_pay_status);
        mTxtQuantity = (TextView) view.findViewById(R.id.txt_product_num);

        // Installed once per view and never replaced; it sends the bound order's id under
        // "order_info" to the pay screen.
        mBtnPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("order_info", mOrderDetail.getId());
                ActivityUtil.next((Activity) mContext, OrderPayActivity.class, bundle);
            }
        });
    }

    /**
     * Refresh
     */
    public void refreshView(final OrderDetail item) {
        // Stored before the switch, because the per-status methods, judgePayState and every click
        // listener read this field rather than the argument.
        mOrderDetail = item;
        // Every get(0) here assumes the order has at least one goods entry; only the first entry
        // is shown, even for multi-item orders.
        mTxtPrice.setText("¥" + Tools.getShowMoneyString(item.getGoods().get(0).getPrice()));
        mTxtTitle.setText(item.getGoods().get(0).getGoods_info().getTitle());
        mTxtQuantity.setText("数量 x" + item.getGoods().get(0).getQuantity());
        ImageLoader.getInstance().displayImage(item.getGoods().get(0).getGoods_info().getCover(), mImgProduct, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
        // Status values are matched against constants on OrderItemView. Any other value hits
        // default, which leaves the status text and both buttons as earlier binds on this view set
        // them.
        switch (item.getStatus()) {
            case OrderItemView.ORDER_STATUS_COMMIT:
                OrderStatusHasOrderView();
                break;
            case OrderItemView.ORDER_STATUS_NOT_RESERVE:
                OrderStatusNotReServeView();
                break;
            case OrderItemView.ORDER_STATUS_RESERVED:
                OrderStatusReservedView();
                break;
            case OrderItemView.ORDER_STATUS_VALIDATE_CODE:
                OrderStatusValidateCodeView();
                break;
            case OrderItemView.ORDER_STATUS_FINISH:
                OrderStatusFinishedView();
                break;
            case OrderItemView.ORDER_STATUS_COMENT:
                OrderStatusCommentedView();
                break;
            case OrderItemView.ORDER_STATUS_CANEL:
                OrderStatusCanelView();
                break;
            // Closed orders show only the closed label; both the action button and the pay button
            // are hidden.
            case OrderItemView.ORDER_STATUS_CLOSE:
                mTxtOrderStatus.setVisibility(VISIBLE);
                mTxtOrderStatus.setText("已关闭");
                mTxtBtnStatus.setVisibility(GONE);
                mBtnPay.setVisibility(GONE);
                break;
            default:
                break;
        }

        // Runs after the switch for every status, so the total line always shows getAmount().
        mTxtPayStatus.setText("合计:  ¥" + Tools.getShowMoneyString(mOrderDetail.getAmount()));
    }

    /**
     * 已支付
     */
    private void PayStatusView() {
        mTxtPayStatus.setText("合计:  ¥" + Tools.getShowMoneyString(mOrderDetail.getAmount()));
    }

    /**
     * 未支付/部分支付
     */
    private void NotPayStatusView() {
        mTxtPayStatus.setText("需支付:  待到院支付¥" + mOrderDetail.getTotal());
    }

    /**
     * Service code already verified: status text shown, with no action and no pay button.
     */
    private void OrderStatusValidateCodeView() {
        mTxtBtnStatus.setVisibility(GONE);
        mTxtOrderStatus.setVisibility(VISIBLE);
        mTxtOrderStatus.setText("服务码已验证");
        mBtnPay.setVisibility(View.GONE);
    }

    /**
     * Commented orders offer "buy again", opening the detail page of the first goods entry by its
     * goods_id under "good_id".
     */
    private void OrderStatusCommentedView() {
        mTxtOrderStatus.setVisibility(VISIBLE);
        mTxtOrderStatus.setText("已评价");
        mTxtBtnStatus.setVisibility(VISIBLE);
        mTxtBtnStatus.setText("再次购买");
        // Each call adds a fresh listener, which replaces the one a previous bind put on the same
        // button.
        mTxtBtnStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("good_id", mOrderDetail.getGoods().get(0).getGoods_id());
                ActivityUtil.next((Activity) mContext, GoodsDetailActivity.class, bundle);
            }
        });
        mBtnPay.setVisibility(View.GONE);
    }

    /**
     * Cancelled orders offer "buy again", with the same goods-detail navigation as the commented
     * state.
     */
    private void OrderStatusCanelView() {
        mTxtOrderStatus.setVisibility(VISIBLE);
        mTxtOrderStatus.setText("已取消");
        mTxtBtnStatus.setVisibility(VISIBLE);
        mTxtBtnStatus.setText("重新购买");
        mTxtBtnStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("good_id", mOrderDetail.getGoods().get(0).getGoods_id());
                ActivityUtil.next((Activity) mContext, GoodsDetailActivity.class, bundle);
            }
        });
        mBtnPay.setVisibility(View.GONE);
    }

    /**
     * Finished orders offer a comment button that opens the comment screen with the order id under
     * "order_comment"; the pay button is hidden.
     */
    private void OrderStatusFinishedView() {
        mTxtOrderStatus.setVisibility(VISIBLE);
        mTxtOrderStatus.setText("已完成");
        mTxtBtnStatus.setText("评价");
        mTxtBtnStatus.setVisibility(VISIBLE);
//设置改按钮动作
        mTxtBtnStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("order_comment", mOrderDetail.getId());
                ActivityUtil.next((Activity) mContext, OrderCommentActivity.class, bundle);
            }
        });
        mBtnPay.setVisibility(View.GONE);
    }

    /**
     * Reserved orders show the reservation time, formatted by DateUtil, in place of an action
     * button; judgePayState then decides the pay button.
     */
    private void OrderStatusReservedView() {
        mTxtOrderStatus.setVisibility(VISIBLE);
        mTxtOrderStatus.setText("已预约: " + DateUtil.getDefaultFormatDate(mOrderDetail.getReserve_time()));
        mTxtBtnStatus.setVisibility(GONE);
        judgePayState();
    }

    /**
     * Orders awaiting a reservation get a reserve button and then the same pay-state handling as
     * reserved orders.
     */
    private void OrderStatusNotReServeView() {
        mTxtOrderStatus.setVisibility(VISIBLE);
        mTxtOrderStatus.setText("待预约");
        mTxtBtnStatus.setText("预约");
        mTxtBtnStatus.setVisibility(VISIBLE);

        // Reserving is done by calling the consult phone number of the first goods entry, which is
        // read when the button is tapped.
        mTxtBtnStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //拨打咨询电话预约
                String updatePhone = mOrderDetail.getGoods().get(0).getGoods_info().getConsult_phone();
                Tools.callPhone((Activity) mContext, updatePhone);
            }
        });
        judgePayState();
    }

    /**
     * Newly committed orders hide both the status label and the action button, leaving only the
     * pay button chosen by judgePayState.
     */
    private void OrderStatusHasOrderView() {

        mTxtOrderStatus.setVisibility(GONE);
        mTxtBtnStatus.setVisibility(GONE);
        judgePayState();
    }

    //根据pay_status判断支付状态
    private void judgePayState() {
        // Hidden first so the button stays gone unless one of the branches below shows it; this
        // also clears any label left by an earlier bind.
        mBtnPay.setVisibility(View.GONE);
        // Stage one: unless Tools.getNumFromIndex returns 2 or 3 for index 1 of pay_status, the
        // order still needs its first payment and the button reads "去支付".
        if (Tools.getNumFromIndex(mOrderDetail.getPay_status(), 1) != 2 && Tools.getNumFromIndex(mOrderDetail.getPay_status(), 1) != 3) {
            mBtnPay.setVisibility(View.VISIBLE);
            mBtnPay.setText("去支付");

            if (mOrderDetail.getPay_category().equals("deposit")) {
            } else if (mOrderDetail.getPay_category().equals("deposit+remain")) {
            }

        } else {
            // Stage one passed, so the deposit amount is recorded before the second stage is
            // checked.
            depositPayed = mOrderDetail.getDeposit();
            // Stage two: unless index 2 gives 2 or 3, the button asks for the balance. For
            // example, index values 2 then 0 give "支付尾款".
            if (Tools.getNumFromIndex(mOrderDetail.getPay_status(), 2) != 2 && Tools.getNumFromIndex(mOrderDetail.getPay_status(), 2) != 3) {
                //定金已支付,显示支付尾款按钮
                mBtnPay.setVisibility(View.VISIBLE);
                mBtnPay.setText("支付尾款");
            } else {
                // Stage two passed as well, so the remain amount is recorded.
                remainPayed = mOrderDetail.getRemain();
                // Stage three: unless index 3 gives 2 or 3, the button asks for the add-on
                // payment; if all three indexes give 2 or 3, the button stays hidden.
                if (Tools.getNumFromIndex(mOrderDetail.getPay_status(), 3) != 2 && Tools.getNumFromIndex(mOrderDetail.getPay_status(), 3) != 3) {
                    //定金,尾款,已支付
                    //显示追加按钮
                    mBtnPay.setVisibility(View.VISIBLE);
                    mBtnPay.setText("支付追加");
                }
            }
        }

    }

}

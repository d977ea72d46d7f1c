/*
 * Coupon list row view that shows one UserCoupon's description, its formatted reduced amount, a
 * type label and its validity date range. The constructors inflate the layout into this view and
 * bind the four text views. refreshView then fills them from item.getCoupon() each time the row is
 * bound.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DateUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.coupon.UserCoupon;
import com.norriza.yiqimei.util.Tools;

/**
 * 描    述：优惠券列表条目
 */
public class CouponAdapterView extends RelativeLayout {

    /**
     * 满减券
     */
    public static final int TYPE_COUPON_MANJIAN = 1;

    /**
     * 通用券
     */
    public static final int TYPE_COUPON_COMMON = 2;

    /**
     * 定金券
     */
    public static final int TYPE_COUPON_DEPOIST = 3;

    /**
     * Values 1 to 7 are category codes as returned by getCoupon().getCategory(). They can serve as
     * switch case labels because they are compile-time constants.
     */
    public static final int TYPE_COUPON_REMAIN = 4;

    public static final int TYPE_COUPON_REMAIN_DEPOIST = 5;

    /**
     * 加价券
     */
    public static final int TYPE_COUPON_ADD_ON = 6;

    public static final int TYPE_COUPON_GOOD = 7;




    /**
     * 金额文本
     */
    private TextView mTxtMoneyValue;

    /**
     * 优惠券说明
     */
    private TextView mTxtCouponDesc;

    /**
     * 优惠券有效时长
     */
    private TextView mTxtCouponTime;

    /**
     * 优惠券类型
     */
    private TextView mTxtCouponType;






    public CouponAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public CouponAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CouponAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with this as the root, so the four text views are resolved inside
     * this row.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_view_coupon,
                this);
        mTxtMoneyValue = (TextView) view.findViewById(R.id.txt_money_value);
        mTxtCouponDesc = (TextView) view.findViewById(R.id.txt_coupon_desc);
        mTxtCouponTime = (TextView) view.findViewById(R.id.txt_coupon_time);
        mTxtCouponType = (TextView) view.findViewById(R.id.txt_coupon_type);
    }

    public void refreshView(UserCoupon item) {
        mTxtCouponDesc.setText(item.getCoupon().getDescription());
        // getReduced() is formatted for display by Tools.getShowMoneyString before being shown.
        mTxtMoneyValue.setText(Tools.getShowMoneyString(item.getCoupon().getReduced()));

        // Only categories 1 and 2 have a type label; other categories clear the label.
        switch (item.getCoupon().getCategory())
        {
         case TYPE_COUPON_MANJIAN:
             mTxtCouponType.setText("满减券");
             break;
            case TYPE_COUPON_COMMON:
                mTxtCouponType.setText("通用券");
                break;
            default:
                // Setting an empty string, rather than leaving the label alone, clears a label
                // left from an earlier bind of this view.
                mTxtCouponType.setText("");
                break;
        }

        // start_at and end_at are multiplied by 1000 to turn seconds into milliseconds for
        // getStringDate. The L suffix makes the product a long, so an int seconds value cannot
        // overflow. Both ends use the same yyyy.MM.dd pattern, joined by a hyphen.
        mTxtCouponTime.setText("有效期: " + DateUtil.getStringDate("yyyy.MM.dd", item.getCoupon().getStart_at() * 1000L) +
                "-" + DateUtil.getStringDate("yyyy.MM.dd", item.getCoupon().getEnd_at() * 1000L));

    }
}

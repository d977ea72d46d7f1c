/*
 * Binds one selectable coupon row in a list. initView inflates the coupon layout into this view,
 * caches its widgets and shows the radio button. The adapter then calls refreshView for each
 * position, which sets the amount, description, validity dates, type label and a look that depends
 * on the user coupon's own reduction. Selection is shared with the caller through selectedIndex,
 * which setSelectIndex sets and refreshView writes back into the item's checked flag.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DateUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.coupon.UserCoupon;
import com.norriza.yiqimei.util.Tools;

public class SelectCouponAdapterView extends RelativeLayout {

    private TextView mTxtMoneyValue;
    private TextView mTxtCouponDesc;
    private TextView mTxtCouponTime;
    private TextView mTxtCouponType;
    private LinearLayout mLlCoupon;
    private RadioButton mRbCoupon;

    /**
     * Category codes compared against getCategory(); refreshView matches only the first two.
     */
    public static final int TYPE_COUPON_MANJIAN = 1;
    public static final int TYPE_COUPON_COMMON = 2;
    public static final int TYPE_COUPON_DEPOIST = 3;
    public static final int TYPE_COUPON_REMAIN = 4;
    public static final int TYPE_COUPON_REMAIN_DEPOIST = 5;
    public static final int TYPE_COUPON_ADD_ON = 6;
    public static final int TYPE_COUPON_GOOD = 7;

    private View view;

    /**
     * Position of the row to toggle on its next refreshView. The starting value -1 matches no
     * position, so until setSelectIndex is called every row ends up unchecked.
     */
    private int selectedIndex = -1;

    public SelectCouponAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public SelectCouponAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectCouponAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.adapter_view_coupon, this);
        mTxtMoneyValue = (TextView) view.findViewById(R.id.txt_money_value);
        mLlCoupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        mTxtCouponDesc = (TextView) view.findViewById(R.id.txt_coupon_desc);
        mTxtCouponTime = (TextView) view.findViewById(R.id.txt_coupon_time);
        mTxtCouponType = (TextView) view.findViewById(R.id.txt_coupon_type);
        mRbCoupon = (RadioButton) view.findViewById(R.id.rb_coupon);
        mRbCoupon.setVisibility(VISIBLE);
    }

    public void refreshView(UserCoupon item, int position) {
        mTxtCouponDesc.setText(item.getCoupon().getDescription());
        // The amount shown comes from the coupon definition's reduction, while the branch below
        // tests the user coupon's own getReduced(), so the two values need not agree.
        mTxtMoneyValue.setText(Tools.getShowMoneyString(item.getCoupon().getReduced()));
        // A coupon whose own reduction is zero or below gets the unselectable background,
        // info-colored type text and the alternate checked icon; any other gets the layout's own
        // look back, which a recycled row may have lost.
        if (item.getReduced() <= 0) {
            mLlCoupon.setBackground(getResources().getDrawable(R.drawable.image_coupon_unselectable));
            mTxtCouponType.setTextColor(getResources().getColor(R.color.txt_info_color));
            mRbCoupon.setChecked(true);
            mRbCoupon.setButtonDrawable(getResources().getDrawable(R.drawable.icon_payno_op));
        } else {
            mLlCoupon.setBackground(getResources().getDrawable(R.drawable.bg_city_unchecked));
            mTxtCouponType.setTextColor(getResources().getColor(R.color.common_blue));
            mRbCoupon.setButtonDrawable(R.drawable.abc_btn_radio_material);
        }
        // Only categories 1 and 2 have a label. Any other value clears the type text.
        switch (item.getCoupon().getCategory()) {
            case TYPE_COUPON_MANJIAN:
                mTxtCouponType.setText("满减券");
                break;
            case TYPE_COUPON_COMMON:
                mTxtCouponType.setText("通用券");
                break;
            default:
                mTxtCouponType.setText("");
                break;
        }
        // Multiplying by 1000L turns seconds into milliseconds in long arithmetic, so a seconds
        // value such as 1500000000 does not overflow int.
        mTxtCouponTime.setText("有效期: " + DateUtil.getStringDate("yyyy.MM.dd", item.getCoupon().getStart_at() * 1000L) + "-" + DateUtil.getStringDate("yyyy.MM.dd", item.getCoupon().getEnd_at() * 1000L));
        // For the selected position the radio is flipped from its current state and the result is
        // stored on the item, so refreshing the same index twice toggles it back off. An
        // unselectable row was just checked above, so if selected it flips to unchecked and the
        // item records false. All other positions are cleared.
        if (selectedIndex == position) {
            mRbCoupon.setChecked(!mRbCoupon.isChecked());
            item.setIsChecked(mRbCoupon.isChecked());
        } else {
            mRbCoupon.setChecked(false);
        }
    }

    /**
     * Takes effect only when refreshView next runs for that position.
     */
    public void setSelectIndex(int index) {
        this.selectedIndex = index;
    }
}

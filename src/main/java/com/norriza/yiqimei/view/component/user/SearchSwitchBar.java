/*
 * Two-tab switch bar: a radio group of two buttons with an indicator strip beneath it that slides
 * under whichever tab is checked. Every constructor calls initView, which inflates the layout and
 * wires the listeners. A one-time pre-draw listener sizes the indicator from measured widths.
 * Checking a button, by touch or through setTabChecked, first runs startLineAnimation and then
 * notifies the registered callback. The measured widths and mLastPostion are the state shared
 * between those calls.
 */
package com.norriza.yiqimei.view.component.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.DensityUtil;
import com.norriza.yiqimei.R;

public class SearchSwitchBar extends RelativeLayout {

    public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;

    private RadioGroup mRadioGroup;
    private RadioButton mRadioButtonGoods;
    private RadioButton mRadioButtonHospital;

    private LinearLayout mScrollView;
    /**
     * Tab the indicator was last animated to; starts at 0 (TAB_0), so the first move starts from
     * the first tab's offset.
     */
    private int mLastPostion;
    private Context mContext;// 上下文对象
    /**
     * Both widths stay 0 until the pre-draw listener runs; an animation started before then moves
     * the strip nowhere.
     */
    private int mRadioGroupMeasuredWidth;
    private int mRadioButtonMeasuredWidth;// 按钮可用控件的宽度

    private static final int ANIM_DURATION_MILLIS = 200;

    private OnSwitchBarTabChanged mOnSwitchBarTabChanged;

    public SearchSwitchBar(Context context) {
        super(context);
        initView(context);
    }

    public SearchSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchSwitchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.component_search_switchbar, this);
        mScrollView = (LinearLayout) view.findViewById(R.id.scroll_view);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_tab);
        mRadioButtonGoods = (RadioButton) view.findViewById(R.id.rb_goods);
        mRadioButtonHospital = (RadioButton) view.findViewById(R.id.rb_hospital);
        // Fires for programmatic checks from setTabChecked as well as user taps, so both paths
        // animate and notify.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_goods: // 第一个按钮
                        startLineAnimation(TAB_0);
                        if (mOnSwitchBarTabChanged != null) {
                            mOnSwitchBarTabChanged.onTabChanaged(TAB_0);
                        }
                        break;
                    case R.id.rb_hospital:  // 第二个按钮
                        startLineAnimation(TAB_1);
                        if (mOnSwitchBarTabChanged != null) {
                            mOnSwitchBarTabChanged.onTabChanaged(TAB_1);
                        }
                        break;
                }
            }
        });


        ViewTreeObserver vto = mRadioGroup.getViewTreeObserver();
        // Measured widths are only known after layout, so sizing waits until just before the first
        // draw. The listener removes itself, so this runs once.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                mRadioGroup.getViewTreeObserver().removeOnPreDrawListener(this);
                mRadioButtonMeasuredWidth = mRadioButtonGoods.getMeasuredWidth();
                mRadioGroupMeasuredWidth = mRadioGroup.getMeasuredWidth();

                // The strip is half a button wide and 4dp tall, with a left margin of a quarter
                // button, which centres it under the button. Example: a 300px button gives a 150px
                // strip at a 75px margin. The -10 top margin lifts it 10px toward the buttons.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRadioButtonMeasuredWidth / 2, DensityUtil.dip2px(mContext, 4));
                params.setMargins(mRadioButtonMeasuredWidth / 4, -10, 0, 0);
                mScrollView.setLayoutParams(params);
                return true;
            }
        });
    }


    public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged onSwitchBarTabChanged) {
        mOnSwitchBarTabChanged = onSwitchBarTabChanged;
    }


    /**
     * Each tab's offset is half the group width. Example: with a 600px group, switching from 0 to
     * 1 translates from 0 to 300. Starting from the previous tab's offset avoids a jump, because
     * translation is relative to the strip's laid-out position. setFillAfter holds the end offset,
     * and mLastPostion is updated so the next move starts there.
     */
    private void startLineAnimation(int positon) {
        TranslateAnimation animation = new TranslateAnimation(mLastPostion * mRadioGroupMeasuredWidth / 2, mRadioGroupMeasuredWidth * positon / 2, 0, 0);
        animation.setDuration(ANIM_DURATION_MILLIS);
        animation.setFillAfter(true);
        animation.setInterpolator(new OvershootInterpolator());
        mScrollView.startAnimation(animation);
        mLastPostion = positon;
    }

    /**
     * Values other than TAB_0 and TAB_1 are ignored. The group listener does the animating and
     * notifying.
     */
    public void setTabChecked(int positon) {
        switch (positon) {
            case TAB_0:
                mRadioButtonGoods.setChecked(true);
                break;

            case TAB_1:
                mRadioButtonHospital.setChecked(true);
                break;
        }
    }

    public interface OnSwitchBarTabChanged {
        void onTabChanaged(int position);
    }
}

/*
 * Draws a three-tab bar from a RadioGroup of buttons with a thin indicator strip beneath it.
 * Checking a button, by touch or through setTabChecked, slides the strip from the previous tab to
 * the new one with an overshoot animation. It then reports TAB_0, TAB_1 or TAB_2 to the optional
 * listener. The strip's size and margin are set on the first pre-draw, once measured widths exist,
 * and set again when setTabGone removes tab 2. mLastPostion links successive animations, so each
 * one starts where the last ended.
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

/**
 * 医院界面switch bar，切换tab
 */
public class HospitalSwitchBar extends RelativeLayout {

    /**
     * Tab numbers reported to OnSwitchBarTabChanged and accepted by setTabChecked and setTabGone.
     */
    public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;

    private static final int ANIM_DURATION_MILLIS = 200;

    /**
     * Read from a measure pass and zero until the first pre-draw, so an animation before then
     * moves the strip from 0 to 0.
     */
    private int mRadioGroupMeasuredWidth;
    /**
     * radio button
     */
    private RadioButton mRadioButtonIndex;
    private RadioButton mRadioButtonProject;
    private RadioButton mRadioButtonExample;
    /**
     * The first button's measured width; the strip's width and left margin are derived from it.
     */
    private int mRadioButtonMeasuredWidth;
    /**
     * 底部标识
     */
    private LinearLayout mScrollView;
    private RadioGroup mRadioGroup;

    /**
     * Index of the tab the strip last moved to. It starts at 0, so the first animation begins at
     * the first tab.
     */
    private int mLastPostion;
    private Context mContext;

    private OnSwitchBarTabChanged mOnSwitchBarTabChanged;

    public HospitalSwitchBar(Context context) {
        super(context);
        initView(context);
    }

    public HospitalSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HospitalSwitchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.component_hospital_switchbar, this);

        mScrollView = (LinearLayout) view.findViewById(R.id.scroll_view);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_tab);
        mRadioButtonIndex = (RadioButton) view.findViewById(R.id.rb_index);
        mRadioButtonProject = (RadioButton) view.findViewById(R.id.rb_project);
        mRadioButtonExample = (RadioButton) view.findViewById(R.id.rb_example);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case starts the animation before notifying the listener; checked ids not
                // listed here do nothing.
                switch (checkedId) {
                    case R.id.rb_index: {
                        startLineAnimation(TAB_0);
                        if (mOnSwitchBarTabChanged != null) {
                            mOnSwitchBarTabChanged.onTabChanaged(TAB_0);
                        }
                    }
                    break;
                    case R.id.rb_project: {
                        startLineAnimation(TAB_1);
                        if (mOnSwitchBarTabChanged != null) {
                            mOnSwitchBarTabChanged.onTabChanaged(TAB_1);
                        }
                    }
                    break;
                    case R.id.rb_example: {
                        startLineAnimation(TAB_2);
                        if (mOnSwitchBarTabChanged != null) {
                            mOnSwitchBarTabChanged.onTabChanaged(TAB_2);
                        }
                    }
                    break;
                }
            }
        });

        ViewTreeObserver vto = mRadioGroup.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the sizing runs only once, on the first frame after layout;
                // returning true lets that frame draw.
                mRadioGroup.getViewTreeObserver().removeOnPreDrawListener(this);
                mRadioButtonMeasuredWidth = mRadioButtonIndex.getMeasuredWidth();
                mRadioGroupMeasuredWidth = mRadioGroup.getMeasuredWidth();
                // Width and left margin are both the first button's measured width divided by the
                // button count, and the height is 4 dp. A 360 px button among 3 buttons gives a
                // 120 px strip placed 120 px from the left; the top margin is -10 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRadioButtonMeasuredWidth/mRadioGroup.getChildCount(), DensityUtil.dip2px(mContext, 4));
                params.setMargins(mRadioButtonMeasuredWidth/mRadioGroup.getChildCount(), -10, 0,0);
                mScrollView.setLayoutParams(params);
                return  true;
            }
        });
    }

    /**
     *
     * @param tab 要隐藏的tab序号，0-2
     */
    public void setTabGone(int tab) {
        // Removed buttons keep their ids, so the remaining ones still report their original TAB_
        // numbers. Only removing tab 2 resizes the strip, using widths from the last measure pass
        // and the new button count. Values outside 0-2 do nothing.
        switch (tab) {
            case 0:
                mRadioGroup.removeView(mRadioButtonIndex);
                break;
            case 1:
                mRadioGroup.removeView(mRadioButtonProject);
                break;
            case 2:
                mRadioGroup.removeView(mRadioButtonExample);
                mRadioButtonMeasuredWidth = mRadioButtonIndex.getMeasuredWidth();
                mRadioGroupMeasuredWidth = mRadioGroup.getMeasuredWidth();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRadioButtonMeasuredWidth/mRadioGroup.getChildCount(), DensityUtil.dip2px(mContext, 4));
                params.setMargins(mRadioButtonMeasuredWidth/mRadioGroup.getChildCount(), -10, 0,0);
                mScrollView.setLayoutParams(params);
                break;
        }
    }

    /**
     * tab改变的index
     */
    public static interface OnSwitchBarTabChanged {
        /**
         * Called with TAB_0, TAB_1 or TAB_2 whenever the checked button changes, after the strip's
         * animation has started.
         */
        public void onTabChanaged(int tab);
    }

    /**
     * Passing null stops notifications, because the checked-change handler tests for null each
     * time.
     */
    public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged onSwitchBarTabChanged) {
        this.mOnSwitchBarTabChanged = onSwitchBarTabChanged;
    }

    /**
     * Moves the strip across tab slots of width groupWidth / buttonCount, multiplying before the
     * integer division. With a 900 px group and 3 buttons, moving from tab 0 to tab 2 runs from 0
     * to 600 px.
     */
    private void startLineAnimation(int position) {
        TranslateAnimation animation = new TranslateAnimation(mLastPostion*mRadioGroupMeasuredWidth/mRadioGroup.getChildCount(),
                mRadioGroupMeasuredWidth *position/mRadioGroup.getChildCount(), 0, 0);
        animation.setDuration(ANIM_DURATION_MILLIS);// 设置动画持续时间
        // Holds the strip at its end position, because a TranslateAnimation does not move the
        // view's layout.
        animation.setFillAfter(true);
        /**
         * overshoot 回弹效果
         */
        animation.setInterpolator(new OvershootInterpolator());
        // 执行动画
        mScrollView.startAnimation(animation);
        // Stored last so the next animation starts where this one ends.
        mLastPostion = position;
    }

    /**
     * Checking a button fires the RadioGroup listener, which animates the strip and notifies. A
     * tab that is already checked, or an index outside 0-2, does nothing.
     */
    public void setTabChecked(int positon) {
        switch (positon) {
            case 0:
                mRadioButtonIndex.setChecked(true);
                break;
            case 1:
                mRadioButtonProject.setChecked(true);
                break;
            case 2:
                mRadioButtonExample.setChecked(true);
                break;
        }
    }

}

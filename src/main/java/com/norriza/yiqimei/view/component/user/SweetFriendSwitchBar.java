/*
 * Two-tab switch bar whose sliding indicator is sized from the screen width rather than from
 * measured views. Both constructors call initViews, which inflates the layout, reads the screen
 * width and wires the radio group. Checking a tab, by touch or through setTabChecked, notifies the
 * callback first and then runs startLineAnimation. mLastPosition and mScrrenWidth are the state
 * that startLineAnimation shares across calls.
 */
package com.norriza.yiqimei.view.component.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.norriza.yiqimei.R;

@SuppressLint("ViewConstructor")
public class SweetFriendSwitchBar extends LinearLayout {

    public static final int TAB_0 = 0;  // 动态
    /**
     * Private, so outside code can only pass TAB_0 or a literal 1 to setTabChecked.
     */
    private static final int TAB_1 = 1; // 项目

    private static final int ANIM_DURATION_MILLIS = 300;

    private OnSwitchBarTabChanged mOnSwitchBarTabChanged;
    private RadioButton mTabDynamic;
    private RadioButton mTabProject;
    private RadioGroup mRadioGroup;
    private ImageView mIvScroller;
    private int mLastPosition = TAB_0;

    /**
     * Stays 0 when the context is not an Activity, which leaves a zero-width indicator that never
     * moves.
     */
    private int mScrrenWidth;

    public SweetFriendSwitchBar(Context context) {
        super(context);
        initViews(context);
    }

    public SweetFriendSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_sweet_friend_switch_bar, this);
        if(context instanceof Activity){
            mScrrenWidth = DensityUtil.getScreenWidth((Activity) context);
        }
        mRadioGroup = (RadioGroup) rootLayout.findViewById(R.id.rg_tab);
        // The listener is attached before the buttons are looked up. It reads them only through
        // checkedId, so the order is harmless.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tab_dynamic:
                        if (mOnSwitchBarTabChanged != null) {
                            mOnSwitchBarTabChanged.onTabChanged(TAB_0);
                        }
                        startLineAnimation(TAB_0);
                        break;
                    case R.id.rb_tab_project:
                        if (mOnSwitchBarTabChanged != null) {
                            mOnSwitchBarTabChanged.onTabChanged(TAB_1);
                        }
                        startLineAnimation(TAB_1);
                        break;
                }
            }
        });
        mTabDynamic = (RadioButton) rootLayout.findViewById(R.id.rb_tab_dynamic);
        mTabProject = (RadioButton) rootLayout.findViewById(R.id.rb_tab_project);
        mIvScroller = (ImageView) rootLayout.findViewById(R.id.iv_scroller);

        // The indicator is half the screen wide and 2dp tall. Example: on a 1080px screen it is
        // 540px wide.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(mScrrenWidth/2,
                DensityUtil.dip2px(context,2));
        mIvScroller.setLayoutParams(linearParams);
    }


    public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged onSwitchBarTabChanged) {
        mOnSwitchBarTabChanged = onSwitchBarTabChanged;
    }

    private void startLineAnimation(int position) {
        LoggerUtil.i("tst","startLineAnimation  position:"+position+"   mLastPosition:"+
                mLastPosition);
        // Integer arithmetic multiplies before halving. Example: on a 1080px screen, moving from
        // tab 0 to tab 1 translates from 0 to 540. setFillAfter keeps the strip at 540, and
        // mLastPosition becomes 1 so the next move starts from there.
        TranslateAnimation animation = new TranslateAnimation(mLastPosition * mScrrenWidth/2, mScrrenWidth * position/2, 0, 0);
        animation.setDuration(ANIM_DURATION_MILLIS);
        animation.setFillAfter(true);
        animation.setInterpolator(new OvershootInterpolator());
        mIvScroller.startAnimation(animation);
        mLastPosition = position;
    }


    public void setTabChecked(int position) {
        switch (position) {
            case TAB_0:
                mTabDynamic.setChecked(true);
                break;
            case TAB_1:
                mTabProject.setChecked(true);
                break;
        }
    }


    public interface OnSwitchBarTabChanged {
        void onTabChanged(int position);
    }

    /**
     * Turns touch switching off or on for both tabs together.
     */
    public void setSwitchEnable(boolean enable){
        mTabDynamic.setEnabled(enable);
        mTabProject.setEnabled(enable);
    }
}

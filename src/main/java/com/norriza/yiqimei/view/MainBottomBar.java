/*
 * Bottom navigation bar built by inflating a layout that holds a NestRadioGroup of tab items and
 * two badge images. Every constructor runs the same initViews, so the children exist before any
 * public method is called. Callers attach a checked-change listener, trigger a tab from code by
 * BottomBarFragmentType, and toggle the two badges.
 */
package com.norriza.yiqimei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.framework.app.component.optimize.NestRadioGroup;
import com.norriza.yiqimei.R;

public class MainBottomBar extends RelativeLayout {

    /**
     * These constants do not follow BottomBarFragmentType ordinals; HOME there has ordinal 2.
     */
    public final static int HOME_FRAGMENT_POSTION = 0;
    public final static int MESSAGES_FRAGMENT_POSTION = 1;

    private NestRadioGroup mNestRadioGroup;
    private ImageView mIvMineRound;
    private ImageView mIvWebRound;

    public MainBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public MainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MainBottomBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.widget_nav_bar, this);

        mNestRadioGroup = (NestRadioGroup) rootLayout.findViewById(R.id.nest_radio_group);


        mIvMineRound = (ImageView) rootLayout.findViewById(R.id.iv_mine_round);
        mIvWebRound = (ImageView) rootLayout.findViewById(R.id.iv_web_round);

        // The mine badge starts hidden; the web badge keeps whatever visibility the layout gives
        // it.
        mIvMineRound.setVisibility(GONE);
    }

    public void setBottomItemCheckedListener(NestRadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        mNestRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setItemPerformClick(BottomBarFragmentType bottomBarFragmentType) {
        // The enum ordinal is used as the child index (YIQIMEI 0 through Mine 5), so the radio
        // group's child order must match the enum order, and reordering either one shifts which
        // tab is clicked. performClick runs the child's normal tap handling instead of setting
        // state directly.
        mNestRadioGroup.getChildAt(bottomBarFragmentType.ordinal()).performClick();
    }

    public int getItemCount() {
        return mNestRadioGroup.getChildCount();
    }



    public enum BottomBarFragmentType {
        YIQIMEI,BEAUTIFUL,HOME, FIND, CENTER,Mine
    }

    public void showWebRoundNotify(boolean show){
        if (show){
            mIvWebRound.setVisibility(VISIBLE);
        }else{
            mIvWebRound.setVisibility(GONE);
        }
    }

    public void showMineRoundNotify(boolean show){
        if (show){
            mIvMineRound.setVisibility(VISIBLE);
        }else{
            mIvMineRound.setVisibility(GONE);
        }
    }
}

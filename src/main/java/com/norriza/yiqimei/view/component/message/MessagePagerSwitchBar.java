/*
 * Shows two radio tabs with a sliding underline beneath them and reports tab changes to one
 * optional listener. The layout is inflated in the constructors. The RadioGroup's check-change
 * callback drives both the listener call and the underline animation, so setTabChecked takes the
 * same path as a tap. mLastPosition is the state that lets each animation start where the previous
 * one ended.
 */
package com.norriza.yiqimei.view.component.message;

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

/**
 * 
 * 聊天页面的，Tab 切换组件
 * 
 */
@SuppressLint("ViewConstructor")
public class MessagePagerSwitchBar extends LinearLayout {

	private static final int ANIM_DURATION_MILLIS = 300;
	/** 会话 */
	public static final int TAB_0 = 0;
	/** 评论 */
	public static final int TAB_1 = 1;

	private RadioGroup mRadioGroup;
	private ImageView mIvScroller;
	private OnSwitchBarTabChanged mOnSwitchBarTabChanged;
	private RadioButton mTabConversion;
	private RadioButton mTabComment;
	/**
	 * Screen width in pixels, read only when the context is an Activity; otherwise it stays 0,
	 * which makes the slider zero-wide and every animation offset 0.
	 */
	private int mScrrenWidth;
	/**
	 * Index of the tab the slider was last moved to; it starts at 0 to match the slider's initial
	 * place under TAB_0.
	 */
	private int mLastPosition = 0;

	/** 切换 Tab 时触发 */
	public interface OnSwitchBarTabChanged {
		public void onTabChanged(int index);
	}

	public MessagePagerSwitchBar(Context context) {
		super(context);
		initViews(context);
	}

	public MessagePagerSwitchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(
				R.layout.component_message_pager_switch_bar, this);
		if (context instanceof Activity) {
			mScrrenWidth = DensityUtil.getScreenWidth((Activity) context);
		}

		mRadioGroup = (RadioGroup) rootLayout.findViewById(R.id.rg_tab);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The listener is told before the slider animation starts; ids other than the two
				// tab buttons fall through with no effect.
				switch (checkedId) {
				case R.id.rb_tab_conversion:
					if (mOnSwitchBarTabChanged != null) {
						mOnSwitchBarTabChanged.onTabChanged(TAB_0);
					}
					startLineAnimation(TAB_0);
					break;
				case R.id.rb_tab_comment:
					if (mOnSwitchBarTabChanged != null) {
						mOnSwitchBarTabChanged.onTabChanged(TAB_1);
					}
					startLineAnimation(TAB_1);
					break;
				}
			}
		});

		mTabConversion = (RadioButton) rootLayout
				.findViewById(R.id.rb_tab_conversion);
		mTabComment = (RadioButton) rootLayout.findViewById(R.id.rb_tab_comment);

		mIvScroller = (ImageView) rootLayout.findViewById(R.id.iv_scroller);
		// 动态设置 滑块的 宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mScrrenWidth / 2, DensityUtil.dip2px(context, 2));
		// Half the screen width, so the slider covers exactly one of the two tabs; the height is 2
		// dp converted to pixels.
		mIvScroller.setLayoutParams(params);

	}

	public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged listener) {
		this.mOnSwitchBarTabChanged = listener;
	}

	private void startLineAnimation(int position) {

		LoggerUtil.i("tst", "startLineAnimation  position:" + position
				+ "   mLastPosition:" + mLastPosition);
		// The slider moves from the last tab's offset to the new one. With a 1080 px screen, going
		// from TAB_0 to TAB_1 moves it from 0 to 540 px.
		TranslateAnimation animation = new TranslateAnimation(mLastPosition
				* mScrrenWidth / 2, mScrrenWidth * position / 2, 0, 0);
		animation.setDuration(ANIM_DURATION_MILLIS);
		// TranslateAnimation moves only the drawing, not the view's layout position; fill-after
		// keeps the slider drawn at the end offset, and the next animation starts from
		// mLastPosition's offset to match.
		animation.setFillAfter(true);
		animation.setInterpolator(new OvershootInterpolator());
		mIvScroller.startAnimation(animation);
		mLastPosition = position;
	}

	/** 设置选中的 Tab 索引 */
	public void setTabChecked(int index) {
		// Indexes other than TAB_0 and TAB_1 are ignored.
		switch (index) {
		case TAB_0:
			// Checking a button fires the RadioGroup callback set up in initViews, which notifies
			// the listener and animates the slider as a tap would.
			mTabConversion.setChecked(true);
			break;
		case TAB_1:
			mTabComment.setChecked(true);
			break;
		}
	}

	/** 设置 Tab 的左标题 */
	public void setTabLeftTitle(int resId) {
		mTabConversion.setText(resId);
	}

	/** 设置 Tab 的右标题 */
	public void setTabRightTitle(int resId) {
		mTabComment.setText(resId);
	}

}

/*
 * A two-tab bar made of a radio group with a strip below it that slides to the checked tab.
 * Checking a button, by touch or through setTabChecked, animates the strip and tells the
 * registered listener the tab index. The strip's size and the slide distance come from widths
 * measured on the first pre-draw.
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

public class HoneyCircleSwitchBar extends RelativeLayout {

	public static final int TAB_0 = 0;

	public static final int TAB_1 = 1;

	private static final int ANIM_DURATION_MILLIS = 200;

	private OnSwitchBarTabChanged mOnSwitchBarTabChanged;

	public interface OnSwitchBarTabChanged {
		void onTabChanaged(int position);
	}

	private LinearLayout mScrollView;

	private RadioGroup mRadioGroup;

	private RadioButton mRadioButtonUpdate;

	private RadioButton mRadioButtonProduct;

	/**
	 * Both widths stay 0 until the first pre-draw sets them, and startLineAnimation reads them.
	 */
	private int mRadioButtonMeasuredWidth;

	private int mRadioGroupMeasuredWidth;

	/**
	 * The tab the strip currently sits under, used as the start of the next slide; it begins at 0.
	 */
	private int mLastPostion;

	private Context mContext;

	public HoneyCircleSwitchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HoneyCircleSwitchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HoneyCircleSwitchBar(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.component_honey_circle_switchbar, this);
		mScrollView = (LinearLayout) view.findViewById(R.id.scroll_view);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_tab);
		mRadioButtonUpdate = (RadioButton) view.findViewById(R.id.rb_beautify_update);
		mRadioButtonProduct = (RadioButton) view.findViewById(R.id.rb_beautify_product);

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_beautify_update:
					startLineAnimation(0);
					if (mOnSwitchBarTabChanged != null)
						mOnSwitchBarTabChanged.onTabChanaged(TAB_0);
					break;
				case R.id.rb_beautify_product:
					startLineAnimation(1);
					if (mOnSwitchBarTabChanged != null)
						mOnSwitchBarTabChanged.onTabChanaged(TAB_1);
					break;
				}
			}
		});

		// The listener removes itself, so it runs only once. It sizes the strip to half a button's
		// width and 4dp tall, with a left margin of a third of a button's width and a top margin
		// of -10 px.
		ViewTreeObserver vto = mRadioGroup.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				mRadioGroup.getViewTreeObserver().removeOnPreDrawListener(this);
				mRadioButtonMeasuredWidth = mRadioButtonUpdate.getMeasuredWidth();
				mRadioGroupMeasuredWidth = mRadioGroup.getMeasuredWidth();

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRadioButtonMeasuredWidth / 2, DensityUtil.dip2px(mContext, 4));
				params.setMargins(mRadioButtonMeasuredWidth / 3, -10, 0, 0);
				mScrollView.setLayoutParams(params);

				return true;
			}
		});

	}

	public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged onSwitchBarTabChanged) {
		this.mOnSwitchBarTabChanged = onSwitchBarTabChanged;
	}

	/**
	 * Slides the strip from mLastPostion * groupWidth / 2 to position * groupWidth / 2. With a
	 * group width of 600 px, going from tab 0 to tab 1 moves it from 0 to 300.
	 */
	private void startLineAnimation(int position) {
		// calculate the linear translation animation of ScrollView
		TranslateAnimation animation = new TranslateAnimation(mLastPostion * mRadioGroupMeasuredWidth / 2,
				mRadioGroupMeasuredWidth * position / 2, 0, 0);

		// set animation duration & fill after
		animation.setDuration(ANIM_DURATION_MILLIS);
		// Fill-after keeps the strip at its end offset, which the next slide takes as its start.
		animation.setFillAfter(true);
		animation.setInterpolator(new OvershootInterpolator());
		mScrollView.startAnimation(animation);

		// update the last scroll position
		mLastPostion = position;
	}

	/**
	 * Checking a button fires the group listener, which runs the animation and the callback.
	 * Values other than TAB_0 and TAB_1 are ignored.
	 */
	public void setTabChecked(int positon) {
		switch (positon) {
		case TAB_0:
			mRadioButtonUpdate.setChecked(true);
			break;
		case TAB_1:
			mRadioButtonProduct.setChecked(true);
			break;
		}
	}

}

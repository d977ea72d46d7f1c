/*
 * Two-tab switch bar built on a RadioGroup, with an indicator line that slides under the checked
 * tab. Checking a button, by touch or through setTabChecked, runs the slide animation and then
 * reports TAB_0 or TAB_1 to the registered listener. The indicator's size and the slide distances
 * come from widths measured once in the first pre-draw pass. Until that pass runs, those widths
 * are 0 and an animation moves nothing.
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

public class SchemeSwitchBar extends RelativeLayout {
	private final static int ANIM_DURATION_MILLIS = 200;
	public final static int TAB_0 = 0;
	public final static int TAB_1 = 1;

	private LinearLayout mScrollView;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButtonCustomMade;
	private RadioButton mRadioButtonScheme;
	/**
	 * Both widths are set once, in onPreDraw.
	 */
	private int mRadioGroupMeasuredWidth;
	private int mRadioButtonMeasuredWidth;
	/**
	 * Tab the indicator currently rests under, used as the start of the next slide.
	 */
	private int mLastPostion = 0;
	private Context mContext;

	private OnSwitchBarTabChanged mOnSwitchBarTabChanged;

	public SchemeSwitchBar(Context context) {
		super(context);
		initView(context);
	}

	public SchemeSwitchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SchemeSwitchBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		View v = LayoutInflater.from(context).inflate(R.layout.component_scheme_switchbar, this);
		mScrollView = (LinearLayout) v.findViewById(R.id.scroll_view);
		mRadioGroup = (RadioGroup) v.findViewById(R.id.rg_tab);
		mRadioButtonCustomMade = (RadioButton) v.findViewById(R.id.rb_custtom_made);
		mRadioButtonScheme = (RadioButton) v.findViewById(R.id.rb_my_scheme);

		// setChecked also fires this listener, so setTabChecked animates and notifies too;
		// checking the button that is already checked fires nothing.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_custtom_made:
					startLineAnimation(TAB_0);
					if (mOnSwitchBarTabChanged != null) {
						mOnSwitchBarTabChanged.onTabChanaged(TAB_0);
					}
					break;
				case R.id.rb_my_scheme:
					startLineAnimation(TAB_1);
					if (mOnSwitchBarTabChanged != null) {
						mOnSwitchBarTabChanged.onTabChanaged(TAB_1);
					}
					break;
				default:
					break;
				}
			}
		});

		ViewTreeObserver vto = mRadioGroup.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// Removing the listener first makes the sizing run only on the first pre-draw;
				// returning true lets that draw go ahead.
				mRadioGroup.getViewTreeObserver().removeOnPreDrawListener(this);
				mRadioButtonMeasuredWidth = mRadioButtonCustomMade.getMeasuredWidth();
				mRadioGroupMeasuredWidth = mRadioGroup.getMeasuredWidth();
				// The line is half a button wide and 4dp tall, offset a quarter button to centre
				// it under the first tab; e.g. a 200px button gives a 100px line starting 50px in.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRadioButtonMeasuredWidth / 2, DensityUtil.dip2px(mContext, 4.0f));
				params.setMargins(mRadioButtonMeasuredWidth / 4, -10, 0, 0);
				mScrollView.setLayoutParams(params);
				return true;
			}
		});
	}

	public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged onSwitchBarTabChanged) {
		this.mOnSwitchBarTabChanged = onSwitchBarTabChanged;
	}

	private void startLineAnimation(int position) {
		// Each tab step moves half the group width: with a 400px group, going from tab 0 to tab 1
		// slides from 0 to 200px. setFillAfter keeps the line at its end position.
		TranslateAnimation translateAnimatio = new TranslateAnimation(mLastPostion * mRadioGroupMeasuredWidth / 2, position * mRadioGroupMeasuredWidth / 2, 0, 0);
		translateAnimatio.setDuration(ANIM_DURATION_MILLIS);
		translateAnimatio.setFillAfter(true);
		translateAnimatio.setInterpolator(new OvershootInterpolator());
		mScrollView.startAnimation(translateAnimatio);
		// Stored so the next slide starts where this one ended.
		mLastPostion = position;
	}

	/**
	 * Positions other than TAB_0 and TAB_1 are ignored.
	 */
	public void setTabChecked(int positon) {
		switch (positon) {
		case TAB_0:
			mRadioButtonCustomMade.setChecked(true);
			break;
		case TAB_1:
			mRadioButtonScheme.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Receives TAB_0 or TAB_1 after the indicator animation has started.
	 */
	public interface OnSwitchBarTabChanged {
		void onTabChanaged(int position);
	}
}

/*
 * Shows a four-tab bar of radio buttons with a sliding underline beneath it. Checking a button,
 * whether by the user or through setTabChecked, slides the underline to that tab's quarter of the
 * bar. It then passes the matching TAB_ constant to the listener if one is set. The underline's
 * size and the animation offsets both come from widths measured once, on the first pre-draw pass,
 * and mLastPostion links each animation's start to the previous one's end.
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

public class OrderSwitchBar extends RelativeLayout {
	public static final int TAB_0 = 0;
	public static final int TAB_1 = 1;
	public static final int TAB_2 = 2;
	public static final int TAB_3 = 3;

	private static final int ANIM_DURATION_MILLIS = 200;

	private Context mContext;

	private RadioGroup mRadioGroup;
	private RadioButton mRadioButtonAll;
	private RadioButton mRadioButtonPay;
	private RadioButton mRadioButtonService;
	private RadioButton mRadioButtonComment;

	private LinearLayout mScrollView;

	/**
	 * Index of the tab the underline rests under, used as the start of the next animation. It
	 * starts at 0, matching the first tab's layout position.
	 */
	private int mLastPostion;
	private int mRadioButtonMeasuredWidth;
	private int mRadioGroupMeasuredWidth;

	public OrderSwitchBar(Context context) {
		super(context);
		initView(context);
	}

	public OrderSwitchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OrderSwitchBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.component_order_switch_bar, this);

		mScrollView = (LinearLayout) view.findViewById(R.id.scroll_view);

		mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_tab);

		mRadioButtonAll = (RadioButton) view.findViewById(R.id.rb_order_all);
		mRadioButtonPay = (RadioButton) view.findViewById(R.id.rb_wait_pay);
		mRadioButtonService = (RadioButton) view.findViewById(R.id.rb_wait_service);
		mRadioButtonComment = (RadioButton) view.findViewById(R.id.rb_wait_comment);

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case passes the same index to the animation and to the listener, since
				// TAB_0 to TAB_3 equal 0 to 3.
				switch (checkedId) {
					case R.id.rb_order_all:
						startLineAnimation(0);
						if(mOnSwitchBarTabChanged != null) {
							mOnSwitchBarTabChanged.onTabChanaged(TAB_0);
						}
						break;
					case R.id.rb_wait_pay:
						startLineAnimation(1);
						if(mOnSwitchBarTabChanged != null) {
							mOnSwitchBarTabChanged.onTabChanaged(TAB_1);
						}
						break;
					case R.id.rb_wait_service:
						startLineAnimation(2);
						if(mOnSwitchBarTabChanged != null) {
							mOnSwitchBarTabChanged.onTabChanaged(TAB_2);
						}
						break;
					case R.id.rb_wait_comment:
						startLineAnimation(3);
						if(mOnSwitchBarTabChanged != null) {
							mOnSwitchBarTabChanged.onTabChanaged(TAB_3);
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
				// Removing the listener on its first call means the widths are captured and the
				// layout params set only once. Returning true lets that draw go ahead.
				mRadioGroup.getViewTreeObserver().removeOnPreDrawListener(this);
				mRadioButtonMeasuredWidth = mRadioButtonAll.getMeasuredWidth();
				mRadioGroupMeasuredWidth = mRadioGroup.getMeasuredWidth();

				// The underline is half a button wide and 2dp tall, and a left margin of a quarter
				// button width centres it under the first button. For a 200px button, the line is
				// 100px wide and starts at 50px. The -8 top margin is in pixels.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRadioButtonMeasuredWidth/2,
						DensityUtil.dip2px(mContext, 2));
				params.setMargins(mRadioButtonMeasuredWidth/4, -8, 0, 0);
				mScrollView.setLayoutParams(params);
				return true;
			}
		});
	}


	private OnSwitchBarTabChanged mOnSwitchBarTabChanged;
	public interface OnSwitchBarTabChanged {
		void onTabChanaged(int position);
	}

	public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged onSwitchBarTabChanged) {
		this.mOnSwitchBarTabChanged = onSwitchBarTabChanged;
	}

	/**
	 * 线条位移动画
	 */
	private void startLineAnimation(int position) {
		// Offsets are measured from the layout position in steps of a quarter of the group width,
		// computed as (index * width) / 4 in integers. With an 800px group, moving from tab 1 to
		// tab 3 animates from 200 to 600.
		TranslateAnimation animation = new TranslateAnimation(mLastPostion * mRadioGroupMeasuredWidth / 4, mRadioGroupMeasuredWidth * position / 4, 0, 0);

		animation.setDuration(ANIM_DURATION_MILLIS);
		// The animation does not move the view's layout, so fillAfter keeps the line drawn at the
		// end offset, and the next animation starts from that same offset.
		animation.setFillAfter(true);
		// The overshoot interpolator carries the line past its target before it settles back.
		animation.setInterpolator(new OvershootInterpolator());

		mScrollView.startAnimation(animation);
		// Recorded after starting, so the next call animates from this tab.
		mLastPostion = position;
	}

	/**
	 * 改变tab选中
	 */
	public void setTabChecked(int positon) {
		// Checking a button fires the group's change listener, so this path also animates the line
		// and notifies the listener. Values outside 0 to 3 are ignored.
		switch (positon) {
			case TAB_0:
				mRadioButtonAll.setChecked(true);
				break;
			case TAB_1:
				mRadioButtonPay.setChecked(true);
				break;
			case TAB_2:
				mRadioButtonService.setChecked(true);
				break;
			case TAB_3:
				mRadioButtonComment.setChecked(true);
				break;
			default:
				break;
		}
	}
}

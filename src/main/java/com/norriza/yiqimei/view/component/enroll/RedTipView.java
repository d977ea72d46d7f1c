/*
 * Inflates a small tip layout and exposes one setter that writes a string into its text view. All
 * three constructors run the same inflation, so the view works whether it is built in code or from
 * XML.
 */
package com.norriza.yiqimei.view.component.enroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;

public class RedTipView extends RelativeLayout {
	private TextView mTvTip;

	public RedTipView(Context context) {
		super(context);
		initView(context);
	}

	public RedTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RedTipView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.component_red_tip_view, this);
		mTvTip = (TextView) view.findViewById(R.id.tv_tip);


	}

	/**
	 * The parameter shadows the field, so this.mTvTip is needed to reach the TextView.
	 */
	public void setmTvTip(String mTvTip) {
		this.mTvTip.setText(mTvTip);
	}
}

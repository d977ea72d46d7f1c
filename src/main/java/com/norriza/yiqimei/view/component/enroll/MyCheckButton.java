/*
 * Shows a selectable text label whose look follows a checked flag. setCheck stores the flag,
 * switches the label between the blue checked style and the plain unchecked style, and reports the
 * new state with this button to the registered listener. Register the listener before calling
 * setCheck, or that change goes unreported.
 */
package com.norriza.yiqimei.view.component.enroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;

public class MyCheckButton extends LinearLayout {
	private TextView mTxtName;
	private CheckBox mCbEnroll;
	private ImageView mImgHeaderSex;
	private OnCheckButtonClickListener mOnCheckButtonListener;

	private boolean mChecked;

	public boolean isChecked() {
		return mChecked;
	}

	public void setName(String value) {
		mTxtName.setText(value);
	}

	/**
	 * The listener fires on every call, even when the state does not change; calling
	 * setCheck(true) twice notifies it twice.
	 */
	public void setCheck(boolean check) {
		mChecked = check;
		if (check) {
			mTxtName.setTextColor(getResources().getColor(R.color.common_blue));
			mTxtName.setBackgroundResource(R.drawable.check_bg);
		} else {
			mTxtName.setTextColor(getResources().getColor(
					R.color.txt_title_color));
			mTxtName.setBackgroundResource(R.drawable.uncheck_bg);
		}

		if (mOnCheckButtonListener != null) {
			mOnCheckButtonListener.onChecked(check, MyCheckButton.this);
		}
	}

	private String type;

	/**
	 * Unlike setName, this also keeps the item in the type field before showing it as the label
	 * text.
	 */
	public void refreshViews(String item) {
		type = item;
		mTxtName.setText(item);
	}

	public void setOnCheckButtonClickListener(OnCheckButtonClickListener listener) {
		mOnCheckButtonListener = listener;
	}

	private void initView(Context context) {

		// Centers the inflated label inside this LinearLayout.
		setGravity(Gravity.CENTER);

		View view = LayoutInflater.from(context).inflate(
				R.layout.component_check_button_view, this);

		mTxtName = (TextView) view.findViewById(R.id.txt_enroll_work);
	}

	public MyCheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public MyCheckButton(Context context) {
		super(context);
		initView(context);
	}

	public MyCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public interface OnCheckButtonClickListener {
		public void onChecked(boolean isChecked, View view);
	}


}

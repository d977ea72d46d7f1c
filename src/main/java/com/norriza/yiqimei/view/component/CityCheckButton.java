/*
 * A LinearLayout that inflates its own layout and shows one text label styled as a selectable city
 * chip. The checked state lives in a field: setCheck switches the label between checked and
 * unchecked colour and background, then reports the new state to an optional listener.
 * refreshViews sets the label and remembers the value in type.
 */
package com.norriza.yiqimei.view.component;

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

public class CityCheckButton extends LinearLayout {

    private TextView mTxtName;
    private ImageView mImgHeaderSex;
    private boolean mChecked;
    private OnCheckButtonClickListener mOnCheckButtonListener;
    private CheckBox mCbEnroll;
    /**
     * Holds the last value given to refreshViews; setName changes the label without updating it.
     */
    private String type;

    public CityCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CityCheckButton(Context context) {
        super(context);
        initView(context);
    }

    public CityCheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(context).inflate(R.layout.component_city_check_button_view, this);
        // Only the label is looked up from the inflated layout, and all styling in setCheck goes
        // through it.
        mTxtName = (TextView) view.findViewById(R.id.txt_enroll_work);
    }

    /**
     * The listener is notified on every call, including programmatic ones and calls that leave the
     * state unchanged, and receives this button as the view.
     */
    public void setCheck(boolean isChecked) {
        mChecked = isChecked;
        if (isChecked) {
            mTxtName.setTextColor(getResources().getColor(R.color.common_blue));
            mTxtName.setBackgroundResource(R.drawable.bg_city_checked);
        } else {
            mTxtName.setTextColor(getResources().getColor(R.color.txt_info_color));
            mTxtName.setBackgroundResource(R.drawable.bg_city_unchecked);
        }

        if (mOnCheckButtonListener != null) {
            mOnCheckButtonListener.onChecked(isChecked, CityCheckButton.this);
        }
    }

    public void refreshViews(String item) {
        type = item;
        mTxtName.setText(item);
    }

    public void setOnCheckButtonClickListener(OnCheckButtonClickListener listener) {
        mOnCheckButtonListener = listener;
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Unlike refreshViews, this leaves type untouched, so the two can disagree.
     */
    public void setName(String nameStr) {
        mTxtName.setText(nameStr);
    }

    public interface OnCheckButtonClickListener {
        void onChecked(boolean checkb, View v);
    }
}

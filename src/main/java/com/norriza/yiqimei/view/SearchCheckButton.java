/*
 * Selectable text chip: the inflated layout supplies the label, and setCheck switches the label's
 * text color and background between a checked and an unchecked style while remembering the state
 * for isChecked. refreshViews and setName both change the label, but only refreshViews also
 * records it as the type. A registered listener hears every setCheck call.
 */
package com.norriza.yiqimei.view;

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

public class SearchCheckButton extends LinearLayout {


    private boolean mChecked = false;

    private CheckBox mCbEnroll;

    private TextView mTxtName;

    private String type;

    private ImageView mImgHeaderSex;
    private OnCheckButtonClickListener mOnCheckButtonListener;

    public SearchCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchCheckButton(Context context) {
        super(context);
        initView(context);
    }

    public SearchCheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // With this as root, inflate attaches the layout's views to this LinearLayout and returns
        // it, so the label lookup searches these children.
        View view = LayoutInflater.from(context).inflate(R.layout.component_search_check_button_view, this);

        mTxtName = (TextView) view.findViewById(R.id.txt_search);
    }

    public void setCheck(boolean checked) {
        mChecked = checked;

        if (checked) {
            mTxtName.setTextColor(getResources().getColor(R.color.common_blue));
            mTxtName.setBackgroundResource(R.drawable.bg_city_checked);

        } else {
            mTxtName.setTextColor(getResources().getColor(R.color.txt_info_color));
            mTxtName.setBackgroundResource(R.drawable.bg_city_unchecked);
        }

        // The listener fires on every call, including when the state is unchanged or set from code
        // rather than a tap, and receives this button as the view.
        if (mOnCheckButtonListener != null) {
            mOnCheckButtonListener.onChecked(checked, this);
        }
    }

    public void refreshViews(String type) {
        this.type = type;
        mTxtName.setText(type);
    }

    public interface OnCheckButtonClickListener {
        public void onChecked(boolean isChecked, View view);
    }

    public void setOnCheckButtonClickListener(OnCheckButtonClickListener listener) {
        mOnCheckButtonListener = listener;
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Unlike refreshViews, this leaves the stored type as it was.
     */
    public void setName(String name) {
        mTxtName.setText(name);
    }


}

/*
 * List row holding one MyCheckButton. refreshViews sets its label, a tap flips its checked state,
 * and getEnrollCheckBox hands the button to callers that need to read or set that state.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.view.component.enroll.MyCheckButton;

public class EnrollCheckAdapterView extends RelativeLayout {
    private MyCheckButton mCb;

    public EnrollCheckAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public EnrollCheckAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EnrollCheckAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // Lets the row itself take focus before any of its children.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_enroll_check_item, this);
        mCb = (MyCheckButton) view.findViewById(R.id.enroll_cb);
        // Each tap inverts the button's current isChecked() value; the row keeps no copy of the
        // state, so callers read it from the button.
        mCb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCb.setCheck(!mCb.isChecked());
            }
        });
    }

    public MyCheckButton getEnrollCheckBox() {
        return mCb;
    }

    public void refreshViews(String item) {
        mCb.setName(item);
    }
}

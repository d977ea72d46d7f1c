/*
 * List row that inflates a layout with one TextView and shows the string passed to refreshView in
 * it. The TextView is a public field, so callers can reach and style it directly.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;

public class EnrollSelectPartAdapterView extends RelativeLayout {
    public TextView mText;

    public EnrollSelectPartAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public EnrollSelectPartAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EnrollSelectPartAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_enroll_select_part, this);
        mText = (TextView) view.findViewById(R.id.text);
    }

    /**
     * Each call replaces the previous text, so a reused row shows only the latest item.
     */
    public void refreshView(String item) {
        mText.setText(item);
    }
}

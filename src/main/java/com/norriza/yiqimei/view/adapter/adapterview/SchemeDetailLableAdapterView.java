/*
 * Shows a single text label inside the scheme detail layout, set by refreshViews.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.view.widget.third.CircleImageView;

public class SchemeDetailLableAdapterView extends RelativeLayout {

    private static final String TAG = SchemeDetailLableAdapterView.class.getSimpleName();


    private TextView mTvName;

    private CircleImageView mIvIcon;

    public SchemeDetailLableAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    public SchemeDetailLableAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public SchemeDetailLableAdapterView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {

        // Inflating with this as root attaches the layout to this view, so the lookup below
        // searches this view's own children.
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_scheme_detail, this);

        mTvName = (TextView) view.findViewById(R.id.txt_scheme_detail_view);
    }

    /**
     * The string is shown exactly as given, and each call replaces the previous label.
     */
    public void refreshViews(String item) {
        mTvName.setText(item);
    }
}

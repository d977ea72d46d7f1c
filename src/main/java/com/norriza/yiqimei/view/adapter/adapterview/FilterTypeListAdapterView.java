package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.ParentType;

/**
 * Row for one ParentType in a filter list. The row whose name matches the selected filter name
 * is highlighted.
 */
public class FilterTypeListAdapterView extends RelativeLayout {
    private TextView mTvFilterName;
    private String mSelectFilterName;

    public FilterTypeListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public FilterTypeListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FilterTypeListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_view_filter_type_sub_list, this);
        mTvFilterName = ((TextView) findViewById(R.id.tv_filter_name));
    }

    public void refreshView(ParentType parentType, int position) {
        mTvFilterName.setText(parentType.getName());

        if (parentType.getName() != null && parentType.getName().equalsIgnoreCase(mSelectFilterName)) {
            mTvFilterName.setTextColor(Color.parseColor("#57d5e8"));
        } else {
            mTvFilterName.setTextColor(getResources().getColor(R.color.txt_info_color));
        }
    }

    /**
     * Affects only later refreshView calls, so set it before binding rows.
     */
    public void setSelectFilterName(String selectFilterName) {
        mSelectFilterName = selectFilterName;
    }
}

/*
 * Renders one search-history row: each constructor inflates the row layout into this
 * RelativeLayout and caches its name text and divider line. An adapter then calls refreshView for
 * each position to bind the text and set the divider's visibility.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;

public class SearchHistoryAdapterView extends RelativeLayout {

    private TextView mTxtName;
    private View mLine;

    public SearchHistoryAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public SearchHistoryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchHistoryAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_search_history_item, this);
        mTxtName = (TextView) view.findViewById(R.id.txt_name);
        mLine = view.findViewById(R.id.view_line);
    }

    public void refreshView(String item, int position) {
        mTxtName.setText(item);
        // Position 9 is the only one whose divider is hidden. Every other position sets it visible
        // again, so a recycled row that was last bound at position 9 gets its line back.
        if (position == 9) {
            mLine.setVisibility(GONE);
        } else {
            mLine.setVisibility(VISIBLE);
        }
    }
}

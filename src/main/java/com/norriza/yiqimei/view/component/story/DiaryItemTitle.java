/*
 * Compound view that inflates a title layout into itself and exposes one setter that changes the
 * text of its single TextView.
 */
package com.norriza.yiqimei.view.component.story;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;

public class DiaryItemTitle extends RelativeLayout {

    private TextView mTitle;

    public DiaryItemTitle(Context context) {
        super(context);
        initView(context);
    }

    public DiaryItemTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiaryItemTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.component_diary_item_title,this);
        // Looked up once here and reused by the setter.
        mTitle = (TextView) view.findViewById(R.id.title);

    }

    /**
     * mTitle is assigned in initView, which all three constructors call, so it is never null when
     * this runs.
     */
    public void setmTitle(String titleStr) {
        mTitle.setText(titleStr);
    }
}

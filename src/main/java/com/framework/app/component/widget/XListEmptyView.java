/*
 * Builds its two children in code when constructed (every constructor calls initView) and leaves
 * them blank; setEmptyInfo fills the picture and the text later, so the view can be handed to a
 * list before its content is known.
 */
package com.framework.app.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;

/**
 * What a list shows when it has no data (given to ListView.setEmptyView): a picture and a line
 * of text.
 */
public class XListEmptyView extends LinearLayout {

    private ImageView mImgEmpty;
    private TextView mTxtEmpty;

    public XListEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public XListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The image is added first and the text second, so the picture sits above the text; both are
     * wrap-content, and the vertical, centred layout keeps the pair in the middle of the list's
     * area.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mImgEmpty = new ImageView(context);
        addView(mImgEmpty, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTxtEmpty = new TextView(context);
        mTxtEmpty.setTextColor(Color.GRAY);
        mTxtEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTxtEmpty.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 12 dp gap is turned into pixels for the current screen through DensityUtil.
        textParams.topMargin = DensityUtil.dip2px(context, 12);
        addView(mTxtEmpty, textParams);
    }

    /**
     * Both children start empty, so the view shows nothing until this is called.
     */
    public void setEmptyInfo(int drawableRes, String text) {
        mImgEmpty.setImageResource(drawableRes);
        mTxtEmpty.setText(text);
    }
}

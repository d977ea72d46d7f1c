package com.framework.app.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;

/**
 * A cover over a screen's content while its data loads. It is hidden until
 * {@link #showDataLoading()}; {@link #showDataLoadSuccess()} hides it again, and
 * {@link #showDataLoadFailed(String)} shows the error with a tap to reload.
 */
public class DataLoadingView extends FrameLayout {

    private static final String DEFAULT_FAILED_TEXT = "加载失败";
    private static final String RELOAD_HINT = "点击重新加载";

    private ProgressBar mProgressBar;
    private TextView mTxtMessage;
    private TextView mTxtReload;
    private OnClickListener mReloadClickListener;
    private boolean mFailed;

    public DataLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public DataLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        // Takes the touches while shown, so the content below cannot be used.
        setClickable(true);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        mProgressBar = new ProgressBar(context);
        content.addView(mProgressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTxtMessage = new TextView(context);
        mTxtMessage.setTextColor(Color.GRAY);
        mTxtMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTxtMessage.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = DensityUtil.dip2px(context, 10);
        content.addView(mTxtMessage, messageParams);

        mTxtReload = new TextView(context);
        mTxtReload.setTextColor(Color.GRAY);
        mTxtReload.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTxtReload.setGravity(Gravity.CENTER);
        mTxtReload.setText(RELOAD_HINT);
        content.addView(mTxtReload, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFailed && mReloadClickListener != null) {
                    mReloadClickListener.onClick(v);
                }
            }
        });
        setVisibility(GONE);
    }

    public void showDataLoading() {
        mFailed = false;
        mProgressBar.setVisibility(VISIBLE);
        mTxtMessage.setText("正在加载...");
        mTxtReload.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showDataLoadSuccess() {
        mFailed = false;
        setVisibility(GONE);
    }

    /**
     * Shows msg ("加载失败" when empty); a tap then calls the reload listener.
     */
    public void showDataLoadFailed(String msg) {
        mFailed = true;
        mProgressBar.setVisibility(GONE);
        mTxtMessage.setText(TextUtils.isEmpty(msg) ? DEFAULT_FAILED_TEXT : msg);
        mTxtReload.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void setOnReloadClickListener(OnClickListener listener) {
        mReloadClickListener = listener;
    }
}

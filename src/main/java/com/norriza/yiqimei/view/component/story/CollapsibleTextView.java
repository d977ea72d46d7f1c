/*
 * Shows a description with a toggle below it that collapses text longer than MAX_LINES lines.
 * setDesc sets the text with no line cap and hides the toggle. After the next layout it checks the
 * line count and, if the count is over the limit, caps the lines and shows the toggle. onClick
 * then flips mExpanded, switches between the cap and no cap, and relabels the toggle to match.
 */
package com.norriza.yiqimei.view.component.story;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠文本: text longer than MAX_LINES lines shows its first lines and a "全文" switch; the
 * switch opens the whole text and then reads "收起". Each setDesc starts collapsed again, so rows
 * reused by a list do not keep the state of the last item.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_LINES = 5;

    private TextView mDesc;
    private TextView mSwitch;
    private boolean mExpanded;

    public CollapsibleTextView(Context context) {
        super(context);
        initView(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        mDesc = new TextView(context);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDesc.setTextColor(Color.DKGRAY);
        addView(mDesc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSwitch = new TextView(context);
        mSwitch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSwitch.setTextColor(Color.rgb(0x57, 0x6b, 0x95));
        mSwitch.setText("全文");
        mSwitch.setVisibility(GONE);
        mSwitch.setOnClickListener(this);
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDesc(CharSequence charSequence, TextView.BufferType bufferType) {
        mDesc.setText(charSequence, bufferType);
        mExpanded = false;
        // The cap is lifted first so that getLineCount in the posted check counts every line of
        // the new text, not the cap left from the previous text.
        mDesc.setMaxLines(Integer.MAX_VALUE);
        mSwitch.setVisibility(GONE);
        // Line counts are known only after layout, so the check is posted to run once the view has
        // laid out the new text.
        mDesc.post(new Runnable() {
            @Override
            public void run() {
                // Exactly MAX_LINES lines (5) fit and keep the toggle hidden; 6 or more get
                // capped.
                if (mDesc.getLineCount() > MAX_LINES) {
                    mDesc.setMaxLines(MAX_LINES);
                    mSwitch.setText("全文");
                    mSwitch.setVisibility(VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        mExpanded = !mExpanded;
        mDesc.setMaxLines(mExpanded ? Integer.MAX_VALUE : MAX_LINES);
        mSwitch.setText(mExpanded ? "收起" : "全文");
    }
}

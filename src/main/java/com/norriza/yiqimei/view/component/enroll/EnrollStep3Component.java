/*
 * Shows the reason step: a text field for the enrollment reason and a commit button whose listener
 * the host supplies. When the button is tapped, the host reads the entered text through getReason.
 */
package com.norriza.yiqimei.view.component.enroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.norriza.yiqimei.R;

public class EnrollStep3Component extends RelativeLayout {

    private EditText mEdReason;
    private Button mBtnCommit;
    public EnrollStep3Component(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public EnrollStep3Component(Context context) {
        super(context);
        initViews(context);
    }

    public EnrollStep3Component(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.component_reason_step, this);
        mBtnCommit = (Button) view.findViewById(R.id.commit_enroll);
        mEdReason = (EditText) view.findViewById(R.id.enroll_reason);
    }

    /**
     * A null listener is ignored, so an earlier listener is kept.
     */
    public void setCommitBtnOnClickListener(OnClickListener listener) {
        if (listener != null) {
            mBtnCommit.setOnClickListener(listener);
        }
    }

    /**
     * Returns the field's text exactly as typed, with no trimming; it is an empty string when
     * nothing was entered.
     */
    public String getReason() {
        return mEdReason.getText().toString();
    }
}

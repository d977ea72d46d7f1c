package com.framework.app.component.optimize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group laid out as a LinearLayout whose RadioButtons may sit inside other layouts
 * (for example a RadioButton with a badge in a RelativeLayout). Checking one button unchecks the
 * others, and the listener hears of each new check. A direct child that only contains a
 * RadioButton checks it when the child is clicked.
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildCheckedListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mProtectFromCheckedChange || !isChecked) {
                        return;
                    }
                    int id = buttonView.getId();
                    if (mCheckedId != View.NO_ID && mCheckedId != id) {
                        setCheckedStateForView(mCheckedId, false);
                    }
                    setCheckedId(id);
                }
            };

    public NestRadioGroup(Context context) {
        super(context);
        init();
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (parent != NestRadioGroup.this) {
                    return;
                }
                if (child instanceof RadioButton) {
                    trackButton((RadioButton) child);
                } else if (child instanceof ViewGroup) {
                    final RadioButton button = findRadioButton((ViewGroup) child);
                    if (button != null) {
                        child.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                button.performClick();
                            }
                        });
                    }
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Takes in every RadioButton under group and returns the first.
     */
    private RadioButton findRadioButton(ViewGroup group) {
        RadioButton first = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            RadioButton found = null;
            if (child instanceof RadioButton) {
                found = (RadioButton) child;
                trackButton(found);
            } else if (child instanceof ViewGroup) {
                found = findRadioButton((ViewGroup) child);
            }
            if (first == null) {
                first = found;
            }
        }
        return first;
    }

    private void trackButton(RadioButton button) {
        if (button.getId() == View.NO_ID) {
            button.setId(View.generateViewId());
        }
        button.setOnCheckedChangeListener(mChildCheckedListener);
        if (button.isChecked()) {
            mProtectFromCheckedChange = true;
            if (mCheckedId != View.NO_ID) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(button.getId());
        }
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}

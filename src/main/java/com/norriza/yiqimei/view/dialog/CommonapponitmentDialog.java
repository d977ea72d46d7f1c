package com.norriza.yiqimei.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.view.dialog.effects.BaseEffects;

/**
 * 预约成功对话框
 */
public class CommonapponitmentDialog extends Dialog {

    private Effectstype type = null;
    private int mDuration = -1;
    private final TextView mTxtShare;   //去分享
    private final FrameLayout mRoot;

    /**
     * The share button reports its id to the listener and leaves the dialog open.
     */
    public CommonapponitmentDialog(Context context, final CommonDialogListener listener) {
        super(context, R.style.DialogMainFullScreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commonapponitment_dialog);

        mTxtShare = ((TextView) findViewById(R.id.go_to_share));
        mRoot = ((FrameLayout) findViewById(R.id.commonapponitment_root));

        mTxtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogButtonClick(v.getId());
            }
        });
        setCanceledOnTouchOutside(true);
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (type == null) {
                    type = Effectstype.Slidetop;
                }
                start(type);
            }
        });
    }

    public interface CommonDialogListener {
        void onDialogButtonClick(int v);
    }

    /**
     * Set the duration
     *
     * @param duration in ms
     */
    public CommonapponitmentDialog withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Set the slide effect
     *
     * @param effectstype slide type{@link Effectstype}
     */
    public CommonapponitmentDialog withEffect(Effectstype effectstype) {
        this.type = effectstype;
        return this;
    }

    private void start(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        if (mDuration != -1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(mRoot);
    }
}

/*
 * Full-screen, untitled enrolment-success dialog with one share button; its root frame plays an
 * entry animation on each show. withDuration and withEffect only store fields that the show
 * listener reads, so they must be called before show to take effect. The effect defaults to
 * Slidetop on the first show and that choice is kept. The button reports its view id to the
 * listener and does not dismiss the dialog.
 */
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
 * 报名成功对话框
 */
public class CommonEnrollSuccessDialog extends Dialog {

    private Effectstype type = null;
    /**
     * -1 means keep the animator's own duration. Any other value is applied as its absolute value,
     * so -500 gives 500ms.
     */
    private int mDuration = -1;
    private final TextView mTxtScore;   //去分享
    private final FrameLayout mScoreRoot;

    public CommonEnrollSuccessDialog(Context context, final CommonDialogListener listener) {
        super(context, R.style.DialogMainFullScreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_enroll_success);

        mTxtScore = ((TextView) findViewById(R.id.go_to_share));
        mScoreRoot = ((FrameLayout) findViewById(R.id.fl_score_root));

        mTxtScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed to the constructor is used only here, and receives
                // R.id.go_to_share.
                listener.onDialogButtonClick(v.getId());
            }
        });
        setCanceledOnTouchOutside(true);
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show, so showing the dialog again replays the entry animation.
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
    public CommonEnrollSuccessDialog withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Set the slide effect
     *
     * @param effectstype slide type{@link Effectstype}
     */
    public CommonEnrollSuccessDialog withEffect(Effectstype effectstype) {
        this.type = effectstype;
        return this;
    }

    private void start(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        if (mDuration != -1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(mScoreRoot);
    }
}

/*
 * Full-screen, untitled rating prompt with two buttons, go-to-score and not-now, over a root frame
 * that plays an entry animation on each show. withDuration and withEffect store fields that the
 * show listener reads, so they must be set before show. The effect falls back to Slidetop on the
 * first show and that choice is kept. Both buttons report their view ids to the same listener, but
 * only the not-now button closes the dialog.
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

public class CommonScoreDialog extends Dialog {

    private Effectstype type = null;
    /**
     * -1 keeps the animator's own duration; start applies the absolute value of anything else, so
     * -400 becomes 400ms.
     */
    private int mDuration = -1;
    private final TextView mTxtScore;   //去评分
    private final TextView mTxtFuckyou; //暂不评分
    private final FrameLayout mScoreRoot;

    public CommonScoreDialog(Context context, final CommonDialogListener listener) {
        super(context, R.style.DialogMainFullScreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_score);
        mTxtFuckyou = ((TextView) findViewById(R.id.fuck_you));
        mTxtScore = ((TextView) findViewById(R.id.go_to_score));
        mScoreRoot = ((FrameLayout) findViewById(R.id.fl_score_root));

        // The not-now button closes the dialog before notifying, so the listener runs with the
        // dialog already dismissed.
        mTxtFuckyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onDialogButtonClick(v.getId());
            }
        });
        // The go-to-score button only notifies; closing the dialog is left to the listener.
        mTxtScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogButtonClick(v.getId());
            }
        });
        setCanceledOnTouchOutside(true);
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show, so each reopening replays the entry animation.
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
    public CommonScoreDialog withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Set the slide effect
     *
     * @param effectstype slide type{@link Effectstype}
     */
    public CommonScoreDialog withEffect(Effectstype effectstype) {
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

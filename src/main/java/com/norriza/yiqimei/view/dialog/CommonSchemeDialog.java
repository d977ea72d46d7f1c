package com.norriza.yiqimei.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.LinearLayout;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.view.dialog.effects.BaseEffects;

/**
 * Full-screen, untitled dialog with no wired buttons that closes on an outside touch. Each show
 * plays an entry animation on its share-root layout. withDuration and withEffect store fields that
 * the show listener reads, so they take effect only when set before show. The effect defaults to
 * Slidetop on the first show and that choice is kept.
 */
public class CommonSchemeDialog extends Dialog {

    private Effectstype type = null;
    /**
     * -1 keeps the animator's own duration; start applies the absolute value of anything else, so
     * -300 becomes 300ms.
     */
    private int mDuration = -1;
    private final LinearLayout mLlShareRoot;

    public CommonSchemeDialog(Context context) {
        super(context, R.style.DialogMainFullScreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_desc);
        mLlShareRoot = (LinearLayout) findViewById(R.id.ll_share_root);
        
        setCanceledOnTouchOutside(true);
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show, so reshowing replays the animation with the same stored
                // effect.
                if (type == null) {
                    type = Effectstype.Slidetop;
                }
                start(type);
            }
        });
    }

    public CommonSchemeDialog setMessage(String msg) {
        return this;
    }


    /**
     * Set the duration
     *
     * @param duration in ms
     */
    public CommonSchemeDialog withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Set the slide effect
     *
     * @param effectstype slide type{@link Effectstype}
     */
    public CommonSchemeDialog withEffect(Effectstype effectstype) {
        this.type = effectstype;
        return this;
    }

    private void start(Effectstype type) {
        // The chosen effect supplies the animator; only the duration is adjusted before it runs on
        // mLlShareRoot.
        BaseEffects animator = type.getAnimator();
        if (mDuration != -1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(mLlShareRoot);
    }
}

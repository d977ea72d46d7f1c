/*
 * Full-screen, untitled dialog built from the scheme-unread layout, with no wired buttons, that
 * closes on an outside touch. Each show plays an entry animation on its share-root layout.
 * withDuration and withEffect only store fields that the show listener reads, so they must be set
 * before show. The effect falls back to Slidetop on the first show and that choice is kept.
 */
package com.norriza.yiqimei.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.LinearLayout;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.view.dialog.effects.BaseEffects;

public class CommonSchemeUnreadDialog extends Dialog {

    private Effectstype type = null;
    /**
     * -1 keeps the animator's default duration; any other value is applied as its absolute value,
     * so -250 gives 250ms.
     */
    private int mDuration = -1;
    private final LinearLayout mLlShareRoot;

    public CommonSchemeUnreadDialog(Context context) {
        super(context, R.style.DialogMainFullScreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_scheme_unread);
        mLlShareRoot = (LinearLayout) findViewById(R.id.ll_share_root);

        setCanceledOnTouchOutside(true);
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show, so reopening the dialog replays the entry animation.
                if (type == null) {
                    type = Effectstype.Slidetop;
                }
                start(type);
            }
        });
    }

    public CommonSchemeUnreadDialog setMessage(String msg) {
        return this;
    }


    /**
     * Set the duration
     *
     * @param duration in ms
     */
    public CommonSchemeUnreadDialog withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Set the slide effect
     *
     * @param effectstype slide type{@link Effectstype}
     */
    public CommonSchemeUnreadDialog withEffect(Effectstype effectstype) {
        this.type = effectstype;
        return this;
    }

    private void start(Effectstype type) {
        // The chosen effect supplies the animator; only its duration is adjusted before it runs on
        // mLlShareRoot.
        BaseEffects animator = type.getAnimator();
        if (mDuration != -1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(mLlShareRoot);
    }
}

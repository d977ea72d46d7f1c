/*
 * Full-screen, untitled share dialog offering WeChat, WeChat Moments and Weibo, whose root layout
 * plays an entry animation on each show. The three buttons share one path: each click forwards its
 * view id to the single listener, which tells the targets apart by R.id.txt_wechat,
 * R.id.txt_wxcircle or R.id.txt_weibo. No click closes the dialog; that is left to the listener or
 * an outside touch. withDuration and withEffect store fields that the show listener reads, so they
 * must be set before show.
 */
package com.norriza.yiqimei.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.view.dialog.effects.BaseEffects;

/*
 * 只支持分享到微信、微信朋友圈、微博
 */
public class CommonShareDialog extends Dialog {

    private Effectstype type = null;
    /**
     * -1 keeps the animator's own duration. Any other value is applied as its absolute value, so
     * -600 gives 600ms.
     */
    private int mDuration = -1;
    private final TextView mTxtWechat;
    private final TextView mTxtWxcircle;
    private final TextView mTxtWeibo;
    private final LinearLayout mLlShareRoot;

    /**
     * The listener is captured by all three click handlers; nothing here checks it for null.
     */
    public CommonShareDialog(Context context, final ShareDialogListener listener) {
        super(context, R.style.DialogMainFullScreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_share);
        mTxtWechat = (TextView) findViewById(R.id.txt_wechat);
        mTxtWxcircle = (TextView) findViewById(R.id.txt_wxcircle);
        mTxtWeibo = (TextView) findViewById(R.id.txt_weibo);

        mLlShareRoot = (LinearLayout) findViewById(R.id.ll_share_root);

        // Forwards R.id.txt_wechat without dismissing the dialog.
        mTxtWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogButtonClick(v.getId());
            }
        });

        // Forwards R.id.txt_wxcircle without dismissing the dialog.
        mTxtWxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogButtonClick(v.getId());
            }
        });

        // Forwards R.id.txt_weibo without dismissing the dialog.
        mTxtWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogButtonClick(v.getId());
            }
        });

        setCanceledOnTouchOutside(true);
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The effect falls back to Slidetop on the first show and that choice is kept.
                // This listener runs on every show, so reshowing replays the animation.
                if (type == null) {
                    type = Effectstype.Slidetop;
                }
                start(type);
            }
        });
    }

    public interface ShareDialogListener {
        void onDialogButtonClick(int v);
    }

    /**
     * Set the duration
     *
     * @param duration in ms
     */
    public CommonShareDialog withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Set the slide effect
     *
     * @param effectstype slide type{@link Effectstype}
     */
    public CommonShareDialog withEffect(Effectstype effectstype) {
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

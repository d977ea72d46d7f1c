package com.norriza.yiqimei.view.dialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The view drops in from above while fading in.
 */
public class SlideTop extends BaseEffects {

    /** Where the view starts, relative to its place (negative: above). */
    private final float mFromY;

    public SlideTop() {
        this(-300);
    }

    SlideTop(float fromY) {
        mFromY = fromY;
    }

    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationY", mFromY, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
        );
    }
}

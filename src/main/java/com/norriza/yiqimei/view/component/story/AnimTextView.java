/*
 * Animates a text change in two stages of DURATION milliseconds each. First the old text slides up
 * by one view height while fading out. Then the new text is set and slides back to its place from
 * below while fading in. The second stage starts from the first stage's end callback, so the swap
 * happens only after the old text is invisible.
 */
package com.norriza.yiqimei.view.component.story;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * A count that can change with an animation: setText(from, to) shows "from", moves it up while it
 * fades out, then brings "to" up from below.
 */
public class AnimTextView extends TextView {

    private static final long DURATION = 200;

    public AnimTextView(Context context) {
        super(context);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String from, final String to) {
        setText(from);
        // Before the first layout the height is 0, so the text size is used as the travel distance
        // instead.
        final float distance = getHeight() > 0 ? getHeight() : getTextSize();

        AnimatorSet out = new AnimatorSet();
        out.playTogether(ObjectAnimator.ofFloat(this, "translationY", 0, -distance),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
        out.setDuration(DURATION);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The text is swapped only here, while alpha is 0, so the change itself is never
                // seen.
                setText(to);
                AnimatorSet in = new AnimatorSet();
                // Starting at plus distance puts the new text below its place, which mirrors the
                // outgoing move upward.
                in.playTogether(ObjectAnimator.ofFloat(AnimTextView.this, "translationY", distance, 0),
                        ObjectAnimator.ofFloat(AnimTextView.this, "alpha", 0f, 1f));
                in.setDuration(DURATION);
                in.start();
            }
        });
        out.start();
    }
}

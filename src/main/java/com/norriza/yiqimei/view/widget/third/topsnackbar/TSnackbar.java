/*
 * Builds a dark bar with a single message TextView and slides it down from the top of a host
 * layout, then slides it back up after a delay. make finds the host by walking up from the given
 * view. show adds the bar to the host once, starts the slide-in on the next pre-draw, and
 * schedules dismiss on a main-looper handler. dismiss cancels that timer, animates the bar back
 * above the top edge, and removes it from its parent when the animation ends.
 */
package com.norriza.yiqimei.view.widget.third.topsnackbar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;
import com.norriza.yiqimei.R;

/**
 * A snackbar that slides in at the top of the given CoordinatorLayout or FrameLayout (or of the
 * nearest one above the given view) and slides out again after its duration. Its message TextView
 * has the id R.id.snackbar_text.
 */
public class TSnackbar {

    /**
     * These are duration codes; make stores any other value as a time in milliseconds. Because
     * LENGTH_LONG is 0, passing 0 means the long time, not an instant dismiss.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final int ANIMATION_DURATION = 250;

    /**
     * One handler is shared by every snackbar. Each snackbar removes only its own runnable, so
     * their timers do not cancel one another.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final ViewGroup mTargetParent;
    private final LinearLayout mView;
    private final TextView mMessageView;
    private int mDuration;

    /**
     * Each snackbar has its own runnable, so removeCallbacks cancels just this snackbar's timer.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * make needs a view that is, or sits inside, a CoordinatorLayout or FrameLayout. With a null
     * parent, the first getContext call throws a NullPointerException.
     */
    private TSnackbar(ViewGroup parent) {
        mTargetParent = parent;
        int padH = DensityUtil.dip2px(parent.getContext(), 12);
        int padV = DensityUtil.dip2px(parent.getContext(), 14);

        mView = new LinearLayout(parent.getContext());
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setBackgroundColor(Color.parseColor("#323232"));
        // Being clickable, the bar takes the touches that land on it instead of passing them to
        // the views beneath.
        mView.setClickable(true);

        mMessageView = new TextView(parent.getContext());
        mMessageView.setId(R.id.snackbar_text);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setPadding(padH, padV, padH, padV);
        // A width of 0 with weight 1 lets the message fill the whole row.
        mView.addView(mMessageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * @param duration LENGTH_SHORT, LENGTH_LONG or LENGTH_INDEFINITE, or a time in ms
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        TSnackbar snackbar = new TSnackbar(findSuitableParent(view));
        snackbar.mMessageView.setText(text);
        snackbar.mDuration = duration;
        return snackbar;
    }

    /** The given view or its nearest ancestor that is a CoordinatorLayout or a FrameLayout. */
    private static ViewGroup findSuitableParent(View view) {
        while (view != null) {
            // The first match walking upward wins, so any FrameLayout around the view hosts the
            // bar, however small it is.
            if (view instanceof CoordinatorLayout || view instanceof FrameLayout) {
                return (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            // The walk ends at a parent that is not a View, such as the window root, and the
            // method then returns null.
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /** There is no action button (no setAction); nothing to colour. */
    public TSnackbar setActionTextColor(int color) {
        return this;
    }

    public View getView() {
        return mView;
    }

    public void show() {
        // The bar is added only once, so a repeated show while it is visible restarts the
        // animation and the timer without adding it twice.
        if (mView.getParent() == null) {
            ViewGroup.LayoutParams lp;
            // CoordinatorLayout needs its own LayoutParams type for gravity to apply.
            if (mTargetParent instanceof CoordinatorLayout) {
                CoordinatorLayout.LayoutParams clp = new CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                clp.gravity = Gravity.TOP;
                lp = clp;
            } else {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            }
            mTargetParent.addView(mView, lp);
        }
        // Slides down from above once its height is known.
        mView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the slide-in run only once per show.
                mView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The height is known only after layout. Offsetting by minus the height puts the
                // bar just above the top edge, for example -130 px for a bar 130 px tall.
                mView.setTranslationY(-mView.getHeight());
                mView.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
                // Returning true lets this frame draw, already at the offset position.
                return true;
            }
        });
        if (mDuration != LENGTH_INDEFINITE) {
            // LENGTH_SHORT gives 1500 ms, LENGTH_LONG gives 2750 ms, and 5000 stays 5000 ms.
            int duration = mDuration == LENGTH_LONG ? LONG_DURATION_MS
                    : mDuration == LENGTH_SHORT ? SHORT_DURATION_MS : mDuration;
            // Removing the pending runnable first means a second show restarts the countdown
            // instead of adding a second timer.
            sHandler.removeCallbacks(mDismissRunnable);
            sHandler.postDelayed(mDismissRunnable, duration);
        }
    }

    private void dismiss() {
        sHandler.removeCallbacks(mDismissRunnable);
        // If the bar was never shown or has already been removed, there is nothing to animate.
        if (mView.getParent() == null) {
            return;
        }
        // The bar slides up by its own height over 250 ms, and is then removed from whatever
        // parent it has at that moment.
        mView.animate().translationY(-mView.getHeight()).setDuration(ANIMATION_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ViewParent parent = mView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(mView);
                        }
                    }
                }).start();
    }
}

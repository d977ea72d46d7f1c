package com.norriza.yiqimei.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll change to one OnScrollChangedListener, and that stretches
 * a header view (setZoomView) when the user pulls down while already at the top. The header
 * springs back to its own height when the finger lifts.
 */
public class NotifyingScrollView extends ScrollView {

    /** How much of the pulled distance goes into the header's extra height. */
    private static final float ZOOM_RATIO = 0.5f;

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    private View mZoomView;
    private int mZoomViewHeight;
    private int mZoomViewLayoutHeight;
    private boolean mZooming;
    private float mStartY;
    private ValueAnimator mRestoreAnimator;

    public NotifyingScrollView(Context context) {
        super(context);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded here, because a child may take the down event before this view sees it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStartY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (!mZooming) {
                        // The pull starts counting only from the moment the top is reached.
                        if (getScrollY() > 0 || ev.getY() <= mStartY) {
                            mStartY = ev.getY();
                            break;
                        }
                        startZoom();
                    }
                    int extra = (int) ((ev.getY() - mStartY) * ZOOM_RATIO);
                    if (extra <= 0) {
                        // Pushed back up past the start: give the gesture back to scrolling.
                        setZoomHeight(mZoomViewHeight);
                        mZooming = false;
                        mStartY = ev.getY();
                        break;
                    }
                    setZoomHeight(mZoomViewHeight + extra);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mZooming) {
                        mZooming = false;
                        restoreZoom();
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void startZoom() {
        if (mRestoreAnimator != null && mRestoreAnimator.isRunning()) {
            mRestoreAnimator.cancel();
        } else {
            mZoomViewHeight = mZoomView.getHeight();
            mZoomViewLayoutHeight = mZoomView.getLayoutParams().height;
        }
        mZooming = true;
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        lp.height = height;
        mZoomView.setLayoutParams(lp);
    }

    private void restoreZoom() {
        mRestoreAnimator = ValueAnimator.ofInt(mZoomView.getHeight(), mZoomViewHeight);
        mRestoreAnimator.setDuration(200);
        mRestoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f) {
                    // Back to the header's own layout height (which may be wrap_content).
                    setZoomHeight(mZoomViewLayoutHeight);
                }
            }
        });
        mRestoreAnimator.start();
    }
}

/*
 * Draws WAVE_COUNT filled circles centred in the view, all driven by one repeating linear animator
 * whose 0..1 value is stored in mFraction. start() builds that animator, and each update stores
 * the value and invalidates, so onDraw repaints every ring with its own phase offset. Detaching
 * cancels the animator and sets it to null. Because onDraw draws nothing while it is null, start()
 * must be called again after the view is reattached.
 */
package com.norriza.yiqimei.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings that keep spreading out from the centre and fading, like seismic waves. start() sets them
 * going; they stop when the view leaves its window.
 */
public class SeismicWaveView extends View {

    private static final int WAVE_COUNT = 3;
    private static final long WAVE_DURATION = 3000;

    private Paint mPaint;
    private ValueAnimator mAnimator;
    private float mFraction;

    public SeismicWaveView(Context context) {
        super(context);
        init();
    }

    public SeismicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeismicWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#57d5e8"));
    }

    public void start() {
        // Guards against stacking a second animator; with INFINITE repeats, isRunning stays true
        // until cancel().
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(WAVE_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A Float cast is needed because the animator was built with ofFloat.
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            // Setting this to null blanks onDraw and lets start() build a fresh animator later.
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so the largest ring just reaches the nearer pair of edges.
        float maxRadius = Math.min(cx, cy);
        // Skips drawing at zero size or before start().
        if (maxRadius <= 0 || mAnimator == null) {
            return;
        }
        // The rings are evenly spaced in time; each grows from the centre to the edge and fades.
        for (int i = 0; i < WAVE_COUNT; i++) {
            // Each ring is shifted by i/3 of a cycle and wraps at 1. With mFraction 0.5 the phases
            // are 0.5, 0.833 and 0.167.
            float f = (mFraction + (float) i / WAVE_COUNT) % 1f;
            // Alpha falls linearly from 120 at the centre to 0 at the edge; a phase of 0.5 gives
            // 60.
            mPaint.setAlpha((int) ((1f - f) * 120));
            canvas.drawCircle(cx, cy, maxRadius * f, mPaint);
        }
    }
}

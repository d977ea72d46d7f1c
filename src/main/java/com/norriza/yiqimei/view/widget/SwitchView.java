/*
 * Draws a rounded track and a round thumb from one progress value, where 0 is the thumb at the
 * left and 1 at the right. That value sets both the thumb position and the blended track colour.
 * mState is the logical state, and setState and toggleSwitch set it at once. Progress then either
 * jumps to its end value (setState) or slides there through an animator (toggleSwitch), so
 * getState reports the target even mid-slide. onTouchEvent turns a finger-up into a listener call,
 * or into a direct toggle when there is no listener.
 */
package com.norriza.yiqimei.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.framework.app.component.utils.DensityUtil;

/**
 * An on/off switch. A tap does not flip it by itself: it asks the OnStateChangedListener
 * (toggleToOn when off, toggleToOff when on), which decides and calls toggleSwitch. Without a
 * listener a tap flips it directly. getState() is STATE_SWITCH_ON (4) or STATE_SWITCH_OFF (1).
 */
public class SwitchView extends View {

    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_ON = 4;

    private static final int COLOR_ON = Color.parseColor("#57d5e8");
    private static final int COLOR_OFF = Color.parseColor("#e3e3e3");

    /**
     * Only STATE_SWITCH_ON counts as on; any other value makes a tap ask for on.
     */
    private int mState = STATE_SWITCH_OFF;
    /** 0 = thumb left (off), 1 = thumb right (on). */
    private float mProgress;
    private ValueAnimator mAnimator;
    private OnStateChangedListener mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public int getState() {
        return mState;
    }

    /** Sets the state at once, without animation and without calling the listener. */
    public void setState(boolean isOn) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mState = isOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        mProgress = isOn ? 1f : 0f;
        invalidate();
    }

    /** Moves the switch to on or off with a short slide. */
    public void toggleSwitch(boolean isOn) {
        // The state is set before the slide starts, so getState already returns the target while
        // the thumb is still moving.
        mState = isOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The slide starts from the current progress, so reversing mid-slide carries on from where
        // the thumb is. At 0.4, toggling off animates 0.4 to 0.
        mAnimator = ValueAnimator.ofFloat(mProgress, isOn ? 1f : 0f);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is dip2px of 50 by 30. resolveSize keeps an exact spec and caps the
        // default at an AT_MOST limit.
        int width = resolveSize(DensityUtil.dip2px(getContext(), 50), widthMeasureSpec);
        int height = resolveSize(DensityUtil.dip2px(getContext(), 30), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event is what lets this view receive the matching up.
                return true;
            case MotionEvent.ACTION_UP:
                // The tap's direction comes from the current mState, so a tap during a slide
                // targets the opposite of where the thumb is heading.
                boolean toOn = mState != STATE_SWITCH_ON;
                if (mListener == null) {
                    toggleSwitch(toOn);
                } else if (toOn) {
                    mListener.toggleToOn();
                } else {
                    mListener.toggleToOff();
                }
                // Called so click listeners and accessibility still see the tap.
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Padding is excluded; the track fills only the content area.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the content height, so both ends of the track are semicircles.
        float radius = h / 2f;

        // Track: grey when off, blending to the accent colour as the thumb moves right.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(blend(COLOR_OFF, COLOR_ON, mProgress));
        mRect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // Thumb: a white circle inset by 2px.
        float inset = 2f;
        float thumbRadius = radius - inset;
        // The thumb centre moves from left+radius to left+w-radius. With w 100 and h 60, radius is
        // 30, so cx runs from 30 to 70 and is 50 at progress 0.5.
        float cx = left + radius + (w - 2 * radius) * mProgress;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }

    /**
     * Interpolates each RGB channel linearly, and Color.rgb makes the result opaque. A red of 0
     * blending to 200 at f 0.25 gives 50.
     */
    private static int blend(int from, int to, float f) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.rgb(r, g, b);
    }
}

/*
 * Lays out its stops from the adapter each time it is needed. The stops are evenly spaced between
 * lineStart and lineEnd, which are inset by half the largest anchor and by any label overhang. A
 * touch clamps x onto that line. Down and move record mDragX with mDragging set, so onDraw draws
 * the chosen stop under the finger. Up snaps to the nearest stop and goes through setCurrentItem,
 * which notifies the listener. onDraw draws the line, then every other stop and every label, and
 * finally the chosen stop on top.
 */
package com.norriza.yiqimei.view.widget.gbsilder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.framework.app.component.utils.DensityUtil;

/**
 * A slide bar with a few evenly spaced stops on a line, each drawn with its adapter drawable and
 * labelled underneath. Tapping or dragging and releasing picks the nearest stop and tells the
 * GBSlideBarListener.
 */
public class GBSlideBar extends View {

    private static final int[] STATE_NORMAL = new int[]{};
    private static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
    /**
     * The pressed set includes state_selected, so a state list styled for selection still matches
     * while dragging.
     */
    private static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed, android.R.attr.state_selected};

    private SlideAdapter mAdapter;
    private GBSlideBarListener mListener;
    /**
     * The chosen stop, 0 by default. Values outside 0..count-1 are not rejected; onDraw then draws
     * no stop as chosen.
     */
    private int mCurrentItem;

    private boolean mDragging;
    /**
     * Read only while mDragging is true.
     */
    private float mDragX;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The fallback anchor size for drawables without an intrinsic size, and the floor for
     * maxAnchorSize.
     */
    private int mAnchorSize;
    private int mTextMargin;

    public GBSlideBar(Context context) {
        super(context);
        init();
    }

    public GBSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GBSlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mAnchorSize = DensityUtil.dip2px(getContext(), 24);
        mTextMargin = DensityUtil.dip2px(getContext(), 6);
        mLinePaint.setColor(Color.parseColor("#dddddd"));
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setAdapter(SlideAdapter adapter) {
        mAdapter = adapter;
        requestLayout();
        invalidate();
    }

    /** Moves the bar to position without telling the listener. */
    public void setPosition(int position) {
        mCurrentItem = position;
        invalidate();
    }

    /** Picks position and tells the listener. */
    public void setCurrentItem(int position) {
        mCurrentItem = position;
        invalidate();
        if (mListener != null) {
            mListener.onPositionSelected(position);
        }
    }

    public void setOnGbSlideBarListener(GBSlideBarListener listener) {
        mListener = listener;
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private int anchorSize(Drawable d) {
        // The larger side gives square bounds, so a 20 by 30 drawable gets 30.
        int size = Math.max(d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return size > 0 ? size : mAnchorSize;
    }

    private int maxAnchorSize() {
        // Starting from mAnchorSize keeps the result at least that size even when every drawable
        // is smaller.
        int max = mAnchorSize;
        for (int i = 0; i < getCount(); i++) {
            max = Math.max(max, anchorSize(mAdapter.getItem(i)));
        }
        return max;
    }

    /** Left and right ends of the line: the centres of the first and last stops. */
    private float lineStart() {
        return getPaddingLeft() + maxAnchorSize() / 2f + textOverhang();
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - maxAnchorSize() / 2f - textOverhang();
    }

    /** Labels are centred under their stop; the outer ones must not be cut by the edges. */
    private float textOverhang() {
        if (getCount() == 0) {
            return 0;
        }
        float first = mTextPaint.measureText(mAdapter.getText(0)) / 2f;
        float last = mTextPaint.measureText(mAdapter.getText(getCount() - 1)) / 2f;
        // A label 80px wide overhangs by 40 minus half the anchor; with a 24px max anchor that is
        // 28. Labels narrower than the anchor give 0.
        return Math.max(0, Math.max(first, last) - maxAnchorSize() / 2f);
    }

    /** Centre of stop index on the line from start to end (lineStart() and lineEnd()). */
    private float anchorX(int index, float start, float end) {
        int count = getCount();
        // A single stop sits in the middle, which also avoids dividing by count-1 = 0.
        if (count <= 1) {
            return (start + end) / 2f;
        }
        // With 4 stops, start 20 and end 320, the centres are 20, 120, 220 and 320.
        return start + (end - start) * index / (count - 1);
    }

    private int nearestIndex(float x, float start, float end) {
        // A strict < keeps the lower index on a tie, so a touch exactly between two stops picks
        // the left one.
        int nearest = 0;
        for (int i = 1; i < getCount(); i++) {
            if (Math.abs(anchorX(i, start, end) - x) < Math.abs(anchorX(nearest, start, end) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The height covers the tallest anchor, the text margin, one line of text and the vertical
        // padding.
        int height = getPaddingTop() + maxAnchorSize() + mTextMargin + (int) Math.ceil(fm.descent - fm.ascent)
                + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        float start = lineStart();
        float end = lineEnd();
        // Clamping keeps a dragged stop from passing either end of the line.
        float x = Math.max(start, Math.min(end, event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent containers from intercepting the drag as their own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                mDragging = true;
                mDragX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                // The listener is told even when the nearest stop is the one already chosen.
                setCurrentItem(nearestIndex(x, start, end));
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag without choosing, and the stop springs back to its place.
                mDragging = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int maxSize = maxAnchorSize();
        // The line runs through the middle of the tallest anchor.
        float centerY = getPaddingTop() + maxSize / 2f;
        float start = lineStart();
        float end = lineEnd();
        canvas.drawLine(start, centerY, end, centerY, mLinePaint);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative, so subtracting it puts the top of the text one margin below the
        // anchors.
        float textBaseline = getPaddingTop() + maxSize + mTextMargin - fm.ascent;
        for (int i = 0; i < count; i++) {
            Drawable d = mAdapter.getItem(i);
            boolean current = i == mCurrentItem;
            // While dragging, the chosen stop's drawable follows the finger.
            float anchorX = anchorX(i, start, end);
            // Only the drawable follows the finger; labels stay at their fixed stop centres.
            float cx = current && mDragging ? mDragX : anchorX;
            int half = anchorSize(d) / 2;
            // State and bounds are set for the chosen stop too, because the final draw call relies
            // on them.
            d.setState(current ? (mDragging ? STATE_PRESSED : STATE_SELECTED) : STATE_NORMAL);
            d.setBounds((int) cx - half, (int) centerY - half, (int) cx + half, (int) centerY + half);
            if (!current) {
                d.draw(canvas);
            }
            mTextPaint.setColor(mAdapter.getTextColor(i));
            canvas.drawText(mAdapter.getText(i), anchorX, textBaseline, mTextPaint);
        }
        // The chosen stop is drawn last, above the others.
        if (mCurrentItem >= 0 && mCurrentItem < count) {
            // This uses the bounds and state set for this drawable in the loop above.
            mAdapter.getItem(mCurrentItem).draw(canvas);
        }
    }
}

package com.framework.app.component.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * Watches a view inside a ScrollView (the "stay view", e.g. a tab bar) and reports when it
 * scrolls up under the top bar, so a pinned copy can be shown in its place, and when it comes
 * back. The top bar's height is given with {@link #setmAddHeight(int)}.
 * <p>
 * Scrolling is followed with the View-level scroll listener (API 23 and later) or else the
 * window's ViewTreeObserver, so the app's own scroll listener of a NotifyingScrollView stays free
 * for the screen.
 */
public class FloatTopView extends FrameLayout {

    public interface StayViewListener {
        void onStayViewShow();

        void onStayViewGone();
    }

    private View mStayView;
    private ScrollView mScrollView;
    private StayViewListener mStayViewListener;
    private int mAddHeight;
    private boolean mStayShown;

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkStayView();
                }
            };

    public FloatTopView(Context context) {
        super(context);
    }

    public FloatTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The height in pixels of what covers the top of the ScrollView (the toolbar); the stay view
     * counts as gone once its top passes under it.
     */
    public void setmAddHeight(int addHeight) {
        mAddHeight = addHeight;
        checkStayView();
    }

    /**
     * @param stayView   a view inside scrollView
     * @param scrollView the scrolling parent of stayView
     * @param listener   told when stayView scrolls under the top bar (show the pinned copy) and
     *                   when it is back (hide it)
     */
    public void setStayView(View stayView, ScrollView scrollView, StayViewListener listener) {
        stopWatching();
        mStayView = stayView;
        mScrollView = scrollView;
        mStayViewListener = listener;
        mStayShown = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    checkStayView();
                }
            });
        } else {
            mScrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        }
    }

    private void stopWatching() {
        if (mScrollView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(null);
        } else {
            mScrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        }
    }

    /**
     * Tells the listener when the stay view went under the top bar or came back.
     */
    private void checkStayView() {
        if (mStayView == null || mScrollView == null) {
            return;
        }
        int stayTop = getTopInScrollContent(mStayView);
        if (stayTop < 0) {
            return;
        }
        boolean show = stayTop - mScrollView.getScrollY() <= mAddHeight && mScrollView.getScrollY() > 0;
        if (show != mStayShown) {
            mStayShown = show;
            if (mStayViewListener != null) {
                if (show) {
                    mStayViewListener.onStayViewShow();
                } else {
                    mStayViewListener.onStayViewGone();
                }
            }
        }
    }

    /**
     * Top of view within the scroll view's content, or -1 when view is not inside it.
     */
    private int getTopInScrollContent(View view) {
        int top = 0;
        View current = view;
        while (current != null && current != mScrollView) {
            top += current.getTop();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return current == mScrollView ? top : -1;
    }
}

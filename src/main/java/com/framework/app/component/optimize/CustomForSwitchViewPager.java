package com.framework.app.component.optimize;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.widget.HackyViewPager;

/**
 * A ViewPager for use inside a ScrollView, switched by a tab bar: its height is the height of
 * one page, chosen with {@link #refreshChildHeight(int)} (page 0 at first), so the ScrollView
 * scrolls through that page's whole content. Swiping can be turned off with
 * {@link #setLocked(boolean)} (from {@link HackyViewPager}).
 */
public class CustomForSwitchViewPager extends HackyViewPager {

    private int mHeightPosition;

    public CustomForSwitchViewPager(Context context) {
        super(context);
    }

    public CustomForSwitchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes the pager to the page at position and lays it out again.
     */
    public void refreshChildHeight(int position) {
        mHeightPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // First pass fixes the width (and lets ViewPager add its pages).
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int contentHeight = 0;
        View page = findPage(mHeightPosition);
        if (page != null) {
            page.measure(childWidthSpec, childHeightSpec);
            contentHeight = page.getMeasuredHeight();
        } else {
            // The page is not known: the tallest page present.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, childHeightSpec);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        int height = contentHeight + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * The page view shown at position, when it is a child of the pager now.
     */
    private View findPage(int position) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        if (adapter instanceof CommonPagerAdapter) {
            View page = ((CommonPagerAdapter) adapter).getViewList().get(position);
            if (page.getParent() == this) {
                return page;
            }
        }
        return null;
    }
}

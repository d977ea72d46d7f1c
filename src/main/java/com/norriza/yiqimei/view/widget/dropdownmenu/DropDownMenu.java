/*
 * Builds its own fixed children in init: a tab row, a divider and a weighted frame. The frame
 * stacks any inflated content, then the mask, then a container holding one panel per tab.
 * setMenuAdapter rebuilds the tab cells and panels so that tab i and panel i share index i.
 * mCurrentPosition records the open tab, with -1 meaning none. open() and close() set the
 * visibility of the panels and the mask, then restyle every tab through updateTabs.
 */
package com.norriza.yiqimei.view.widget.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;
import com.norriza.yiqimei.view.widget.dropdownmenu.adapter.MenuAdapter;

/**
 * A row of filter tabs above the content the layout puts inside this view. Tapping a tab drops
 * that tab's panel (from the MenuAdapter) over the content, with a dimming mask under it; tapping
 * the same tab or the mask, or close(), folds it up again.
 */
public class DropDownMenu extends LinearLayout {

    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_TEXT_SELECTED = Color.parseColor("#57d5e8");

    private LinearLayout mTabs;
    private FrameLayout mFrame;
    private View mMask;
    private FrameLayout mContainer;
    private MenuAdapter mMenuAdapter;
    /**
     * The open tab's index, or -1. Tab clicks compare against it to decide between closing and
     * opening.
     */
    private int mCurrentPosition = -1;

    public DropDownMenu(Context context) {
        super(context);
        init(context);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        mTabs = new LinearLayout(context);
        mTabs.setOrientation(HORIZONTAL);
        mTabs.setBackgroundColor(Color.WHITE);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 44)));

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // A raw 1px height, not converted from dp.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        mFrame = new FrameLayout(context);
        // Zero height with weight 1 gives the frame all the height left under the tabs.
        addView(mFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mMask = new View(context);
        mMask.setBackgroundColor(Color.parseColor("#88000000"));
        // Hidden until a panel opens. Its click listener makes a tap on the dimmed area close the
        // menu instead of reaching the content beneath.
        mMask.setVisibility(GONE);
        mMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mFrame.addView(mMask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Added after the mask, so panels draw above it. Panels are wrap_content, so the mask
        // shows below a short panel.
        mContainer = new FrameLayout(context);
        mFrame.addView(mContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** The views the layout put inside this menu become the content under the panels. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The three views added by init come first, so any inflated children start at index 3.
        int own = 3; // tabs, divider, frame
        int index = 0;
        while (getChildCount() > own) {
            View content = getChildAt(own);
            removeViewAt(own);
            // Inserting at 0, 1, 2 and so on keeps the layout's order and places the content below
            // the mask and container. With inflated views A and B, the frame ends up as A, B,
            // mask, container.
            mFrame.addView(content, index++, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        // Runs first so mCurrentPosition is reset and the mask hidden before the old tabs and
        // panels are removed.
        close();
        mMenuAdapter = adapter;
        // Clears the previous tabs and panels, so setting an adapter again does not duplicate
        // them.
        mTabs.removeAllViews();
        mContainer.removeAllViews();
        int count = adapter.getMenuCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSingleLine();
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setText(adapter.getMenuTitle(i));
            tab.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 4));
            // The tab text and arrow stay together in the middle of the tab's share of the row.
            LinearLayout cell = new LinearLayout(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open tab folds it. Tapping another tab switches straight to it,
                    // since open() hides every other panel.
                    if (mCurrentPosition == position) {
                        close();
                    } else {
                        open(position);
                    }
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the row.
            mTabs.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

            // Panel i is added at container index i, which open() relies on to match a panel to
            // its tab position.
            View panel = adapter.getView(i, mContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // The margin leaves a strip of the mask visible under this panel.
            lp.bottomMargin = adapter.getBottomMargin(i);
            panel.setVisibility(GONE);
            mContainer.addView(panel, lp);
        }
        updateTabs();
    }

    /** Shows text as the title of the tab at position. */
    public void setPositionIndicatorText(int position, String text) {
        // Positions without a tab are ignored.
        if (position < 0 || position >= mTabs.getChildCount()) {
            return;
        }
        // Text set here stays until the next setMenuAdapter, because updateTabs changes only
        // colour and arrow.
        getTab(position).setText(text);
    }

    /** Folds up the open panel, if any. */
    public void close() {
        mCurrentPosition = -1;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setVisibility(GONE);
        }
        mMask.setVisibility(GONE);
        updateTabs();
    }

    private void open(int position) {
        mCurrentPosition = position;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            // Only the panel at the chosen index is shown; a position past the panel count leaves
            // every panel hidden.
            mContainer.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        mMask.setVisibility(VISIBLE);
        updateTabs();
    }

    private TextView getTab(int position) {
        // Each row child is a cell LinearLayout whose first child is the tab's TextView.
        return (TextView) ((ViewGroup) mTabs.getChildAt(position)).getChildAt(0);
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            boolean open = i == mCurrentPosition;
            TextView tab = getTab(i);
            int color = open ? COLOR_TEXT_SELECTED : COLOR_TEXT;
            tab.setTextColor(color);
            // A new arrow is built on every update so its colour and direction match the tab.
            tab.setCompoundDrawables(null, null, arrow(color, open), null);
        }
    }

    /** A small triangle: pointing down when folded, up when open. */
    private ShapeDrawable arrow(int color, boolean up) {
        // The triangle is drawn in a 10 by 6 unit box, which PathShape scales to whatever bounds
        // the drawable gets.
        float w = 10, h = 6;
        Path path = new Path();
        if (up) {
            path.moveTo(0, h);
            path.lineTo(w, h);
            path.lineTo(w / 2, 0);
        } else {
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            path.lineTo(w / 2, h);
        }
        path.close();
        ShapeDrawable d = new ShapeDrawable(new PathShape(path, w, h));
        d.getPaint().setColor(color);
        // setCompoundDrawables uses the drawable's existing bounds, so they must be set here or
        // the arrow would have no size.
        d.setBounds(0, 0, DensityUtil.dip2px(getContext(), w), DensityUtil.dip2px(getContext(), h));
        return d;
    }
}

/*
 * Hosts image slides in a ViewPager, with a row of dots over its bottom centre. One list of slides
 * feeds the pager adapter, the dots and the automatic cycle. The cycle runs only while the view is
 * attached and holds more than one slide. A touch pauses it, detaching stops it, and the mCycling
 * flag keeps a single chain of delayed posts alive.
 */
package com.norriza.yiqimei.view.widget.viewimage.Animations;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.DensityUtil;
import com.norriza.yiqimei.view.widget.viewimage.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image banner: its slides sit in a ViewPager, a row of dots shows the current one, and with
 * more than one slide it moves on by itself every few seconds (not while touched).
 */
public class SliderLayout extends RelativeLayout {

    /**
     * The delay, in milliseconds, between automatic page moves and before the first one.
     */
    private static final long CYCLE_DELAY = 4000;

    /**
     * This has a single value, and setPresetTransformer ignores it.
     */
    public enum Transformer {
        Default
    }

    /**
     * This has a single value; setPresetIndicator places the dots at the bottom centre whatever it
     * is given.
     */
    public enum PresetIndicators {
        Center_Bottom
    }

    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    /**
     * The slides in order; pager page i and dot i both refer to entry i.
     */
    private final List<BaseSliderView> mSliders = new ArrayList<>();
    private SliderAdapter mAdapter;
    /**
     * True while mCycleRunnable is posted, so startCycle does not start a second chain.
     */
    private boolean mCycling;

    private final Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            int count = mSliders.size();
            if (count > 1) {
                // The move wraps around: with 3 slides, page 2 goes to (2 + 1) % 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            // The runnable reposts itself even with fewer than two slides; the chain ends only in
            // stopCycle.
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public SliderLayout(Context context) {
        super(context);
        init(context);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        mAdapter = new SliderAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change recolours the dots, including changes made by the cycle.
                updateIndicator();
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        // The indicator is added after the pager, so RelativeLayout draws it on top of the slides.
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // addView has just given the indicator RelativeLayout params, which setPresetIndicator's
        // cast depends on.
        setPresetIndicator(PresetIndicators.Center_Bottom);
    }

    public void addSlider(BaseSliderView slider) {
        mSliders.add(slider);
        // The adapter must hear of the change before the pager reads the new count.
        mAdapter.notifyDataSetChanged();
        updateIndicator();
        // Cycling begins once a second slide arrives, because startCycle checks the count.
        startCycle();
    }

    public void removeAllSliders() {
        mSliders.clear();
        mAdapter.notifyDataSetChanged();
        // The cycle is not stopped here. Its runnable keeps reposting but moves nothing while
        // there are fewer than two slides.
        updateIndicator();
    }

    /** Only Default exists: slides move side by side with no extra effect, so there is nothing to set. */
    public void setPresetTransformer(Transformer transformer) {
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        // The rules are added to the existing params, so every call gives the same bottom-centre
        // placement with an 8 dp margin.
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = DensityUtil.dip2px(getContext(), 8);
        mIndicator.setLayoutParams(lp);
    }

    /** The callers only pass false (no rounded corners), which the banner already is: nothing to do. */
    public void setRadius(boolean radius) {
    }

    private void updateIndicator() {
        int count = mSliders.size();
        // The dots are rebuilt only when the slide count changes, but they are recoloured on every
        // call.
        if (mIndicator.getChildCount() != count) {
            mIndicator.removeAllViews();
            int size = DensityUtil.dip2px(getContext(), 6);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = lp.rightMargin = DensityUtil.dip2px(getContext(), 3);
                mIndicator.addView(dot, lp);
            }
        }
        // A single slide needs no dots.
        mIndicator.setVisibility(count > 1 ? VISIBLE : GONE);
        // Example: with 3 slides on page 1, dot 1 is white and dots 0 and 2 are white at half
        // opacity (alpha 0x80).
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? Color.WHITE : Color.parseColor("#80ffffff"));
            mIndicator.getChildAt(i).setBackground(d);
        }
    }

    private void startCycle() {
        // All three checks are needed: no chain already running, more than one slide, and the view
        // attached. Once detached, the chain would stay posted until the view is attached again.
        if (!mCycling && mSliders.size() > 1 && isAttachedToWindow()) {
            mCycling = true;
            postDelayed(mCycleRunnable, CYCLE_DELAY);
        }
    }

    private void stopCycle() {
        mCycling = false;
        removeCallbacks(mCycleRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here leaves no post pending once the banner leaves the window.
        stopCycle();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The banner holds still while the finger is on it.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cycling stops on finger down.
                stopCycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cycling restarts on release or cancel, so the next automatic move comes 4000 ms
                // after the finger lifts. The event still reaches the pager, so swipes work as
                // usual.
                startCycle();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the slide's view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call asks the slide for its view. TextSliderView builds a new ImageView and
            // starts a new image load every time.
            View v = mSliders.get(position).getView();
            container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's view is removed from the pager; the slide stays in mSliders.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Slides are rebuilt after every change, so removeAllSliders leaves no stale page.
            return POSITION_NONE;
        }
    }
}

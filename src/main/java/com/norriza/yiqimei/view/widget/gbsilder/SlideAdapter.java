package com.norriza.yiqimei.view.widget.gbsilder;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * The stops of a GBSlideBar: one anchor drawable (a state list; the chosen stop is drawn
 * state_selected) and one label per stop. The labels are the budget stops of the scheme form,
 * in the order CustomSchemeView maps positions 0..3 to.
 */
public class SlideAdapter {

    private static final String[] TEXTS = {"2000元以内", "5000元", "8000元", "10000元以上"};

    private Drawable[] mItems;
    private int[] mTextColors;

    public SlideAdapter(Resources resources, int[] items) {
        mItems = new Drawable[items.length];
        for (int i = 0; i < items.length; i++) {
            // Each stop gets its own drawable, so their states are independent.
            mItems[i] = resources.getDrawable(items[i]).mutate();
        }
    }

    public int getCount() {
        return mItems.length;
    }

    public Drawable getItem(int position) {
        return mItems[position];
    }

    public String getText(int position) {
        return position < TEXTS.length ? TEXTS[position] : "";
    }

    public int getTextColor(int position) {
        if (mTextColors == null || position >= mTextColors.length) {
            return Color.BLACK;
        }
        return mTextColors[position];
    }

    public void setTextColor(int[] textColors) {
        mTextColors = textColors;
    }
}

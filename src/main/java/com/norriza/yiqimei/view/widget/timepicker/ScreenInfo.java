package com.norriza.yiqimei.view.widget.timepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of an Activity's display, in pixels.
 */
public class ScreenInfo {

    private int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        height = metric.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}

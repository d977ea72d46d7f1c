package com.norriza.yiqimei.view.widget.timepicker;

import android.app.Activity;

import com.framework.app.component.utils.DensityUtil;

/**
 * Screen size of an Activity's display, in pixels.
 */
public class ScreenInfo {

    private int height;

    public ScreenInfo(Activity activity) {
        height = DensityUtil.getScreenHeight(activity);
    }

    public int getHeight() {
        return height;
    }
}

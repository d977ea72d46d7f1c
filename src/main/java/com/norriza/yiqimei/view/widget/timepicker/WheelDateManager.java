package com.norriza.yiqimei.view.widget.timepicker;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.norriza.yiqimei.R;

import java.util.Calendar;

/**
 * Fills the wheel area (R.id.timePicker1, a LinearLayout) of an inflated
 * widget_wheel_datatime_picker with year, month and day wheels, plus hour and minute wheels when
 * asked. The wheels start on the current date; getLongTime() returns the picked moment.
 */
public class WheelDateManager {

    private static final int START_YEAR = 1900;

    private View mView;
    private int mScreenheight;

    private NumberPicker mWheelYear;
    private NumberPicker mWheelMonth;
    private NumberPicker mWheelDay;
    private NumberPicker mWheelHour;
    private NumberPicker mWheelMinute;

    public WheelDateManager(View view) {
        mView = view;
    }

    public void setScreenheight(int screenheight) {
        mScreenheight = screenheight;
    }

    /**
     * Builds the wheels. With hasTime false only year, month and day are shown, and the time of
     * day of getLongTime() is 00:00.
     */
    public void initDateTimePicker(boolean hasTime) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        LinearLayout wheels = (LinearLayout) mView.findViewById(R.id.timePicker1);
        wheels.removeAllViews();
        wheels.setOrientation(LinearLayout.HORIZONTAL);

        mWheelYear = addWheel(wheels, START_YEAR, year, year, "年");
        mWheelMonth = addWheel(wheels, 1, 12, calendar.get(Calendar.MONTH) + 1, "月");
        mWheelDay = addWheel(wheels, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), "日");
        if (hasTime) {
            mWheelHour = addWheel(wheels, 0, 23, calendar.get(Calendar.HOUR_OF_DAY), "时");
            mWheelMinute = addWheel(wheels, 0, 59, calendar.get(Calendar.MINUTE), "分");
        } else {
            mWheelHour = null;
            mWheelMinute = null;
        }

        // The day wheel follows the length of the picked month (and February of leap years).
        NumberPicker.OnValueChangeListener monthListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(mWheelYear.getValue(), mWheelMonth.getValue() - 1, 1);
                int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                int day = Math.min(mWheelDay.getValue(), max);
                mWheelDay.setDisplayedValues(null);
                mWheelDay.setMaxValue(max);
                mWheelDay.setDisplayedValues(labels(1, max, "日"));
                mWheelDay.setValue(day);
            }
        };
        mWheelYear.setOnValueChangedListener(monthListener);
        mWheelMonth.setOnValueChangedListener(monthListener);
    }

    /** The picked date (and time, when shown) in milliseconds. */
    public long getLongTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mWheelYear.getValue(), mWheelMonth.getValue() - 1, mWheelDay.getValue(),
                mWheelHour == null ? 0 : mWheelHour.getValue(),
                mWheelMinute == null ? 0 : mWheelMinute.getValue(), 0);
        return calendar.getTimeInMillis();
    }

    private static String[] labels(int min, int max, String unit) {
        String[] labels = new String[max - min + 1];
        for (int v = min; v <= max; v++) {
            labels[v - min] = (v < 10 ? "0" + v : String.valueOf(v)) + unit;
        }
        return labels;
    }

    private NumberPicker addWheel(LinearLayout parent, int min, int max, int value, String unit) {
        NumberPicker wheel = new NumberPicker(parent.getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(labels(min, max, unit));
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The text size (in px) follows the screen height.
        if (mScreenheight > 0 && Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(mScreenheight / 100f * 2.5f);
        }
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }
}

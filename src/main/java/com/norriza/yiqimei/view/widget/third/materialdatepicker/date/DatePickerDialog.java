/*
 * Shows a platform DatePicker inside an AlertDialog that is held by a DialogFragment, and reports
 * the picked date to a listener. newInstance seeds the listener and the starting date. The
 * picker's change listener copies each change into mYear, mMonth and mDay, so onSaveInstanceState
 * stores the latest date and onCreate restores it after the fragment is recreated. The flag
 * setters take effect only if they are called before onCreateDialog runs. The accent colour and
 * the year-first view are applied in onShow, by looking up the platform's own view ids inside the
 * picker.
 */
package com.norriza.yiqimei.view.widget.third.materialdatepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

/**
 * A date picker dialog (a DialogFragment) built on the platform calendar DatePicker. Pressing
 * "确定" passes the chosen date to the OnDateSetListener, with a zero-based month.
 */
public class DatePickerDialog extends DialogFragment {

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back.
     */
    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Only newInstance sets the listener, and it is not part of the saved state. The positive
     * button skips the call when it is null.
     */
    private OnDateSetListener mCallBack;
    private int mYear;
    /**
     * Zero-based, as DatePicker takes and reports it: 0 is January and 11 is December.
     */
    private int mMonth;
    private int mDay;

    private boolean mThemeDark;
    private boolean mVibrate = true;
    private boolean mDismissOnPause;
    private boolean mShowYearPickerFirst;
    /**
     * -1 means "no accent", so onShow keeps the platform colours. Opaque white (0xFFFFFFFF) is
     * also the int -1, so passing it has the same effect.
     */
    private int mAccentColor = -1;

    private DatePicker mDatePicker;

    public DatePickerDialog() {
        // Public empty constructor, needed to restore the fragment.
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog ret = new DatePickerDialog();
        ret.mCallBack = callBack;
        ret.mYear = year;
        ret.mMonth = monthOfYear;
        ret.mDay = dayOfMonth;
        return ret;
    }

    public void setThemeDark(boolean themeDark) {
        mThemeDark = themeDark;
    }

    /** Whether a date change gives haptic feedback. */
    public void vibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public void dismissOnPause(boolean dismissOnPause) {
        mDismissOnPause = dismissOnPause;
    }

    public void showYearPickerFirst(boolean yearPickerFirst) {
        mShowYearPickerFirst = yearPickerFirst;
    }

    /** Colour of the dialog's header and buttons. */
    public void setAccentColor(int color) {
        mAccentColor = color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the fragment is recreated. The saved date then replaces
        // the zeros left by the empty constructor.
        if (savedInstanceState != null) {
            mYear = savedInstanceState.getInt(KEY_YEAR);
            mMonth = savedInstanceState.getInt(KEY_MONTH);
            mDay = savedInstanceState.getInt(KEY_DAY);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int theme = mThemeDark ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), theme);
        // Using the builder's themed context makes the picker follow the dark or light dialog
        // theme.
        mDatePicker = new DatePicker(builder.getContext());
        // init shows the starting date and installs the listener that mirrors every change into
        // the fields.
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                if (mVibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
            }
        });
        builder.setView(mDatePicker);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing focus lets the picker commit any edit still in progress before its
                // getters are read.
                mDatePicker.clearFocus();
                if (mCallBack != null) {
                    // The values are read from the picker, and the month stays zero-based, so
                    // March arrives as 2.
                    mCallBack.onDateSet(DatePickerDialog.this, mDatePicker.getYear(),
                            mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                }
            }
        });
        // A null listener means the button only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        final AlertDialog dialog = builder.create();
        // The dialog's buttons and views exist only once it is shown. Before that, getButton
        // returns null, so the colouring and the year-first switch wait for onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (mAccentColor != -1) {
                    Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (positive != null) positive.setTextColor(mAccentColor);
                    if (negative != null) negative.setTextColor(mAccentColor);
                    // This is a platform-internal id. If it is absent on a device,
                    // findPlatformView returns null and the header keeps its colour.
                    View header = findPlatformView("date_picker_header");
                    if (header != null) header.setBackgroundColor(mAccentColor);
                }
                if (mShowYearPickerFirst) {
                    // The calendar picker switches to its year list when its header year is tapped.
                    View year = findPlatformView("date_picker_header_year");
                    if (year != null) year.performClick();
                }
            }
        });
        return dialog;
    }

    private View findPlatformView(String name) {
        // getIdentifier returns 0 when the name is unknown in the "android" package. The view is
        // searched for only inside the picker.
        int id = getResources().getIdentifier(name, "id", "android");
        return id == 0 || mDatePicker == null ? null : mDatePicker.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_YEAR, mYear);
        outState.putInt(KEY_MONTH, mMonth);
        outState.putInt(KEY_DAY, mDay);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With this flag set, leaving the screen closes the dialog instead of having it restored
        // later.
        if (mDismissOnPause) {
            dismiss();
        }
    }
}

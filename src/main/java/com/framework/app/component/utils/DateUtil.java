package com.framework.app.component.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and age helpers.
 * <p>
 * Units: methods named for a pattern ({@link #getStringDate}, {@link #get_YYMMDD_HH_MM_String},
 * {@link #get_YYMMDD_W_String}) and {@link #formatTime} take milliseconds, as their callers
 * multiply the server's second values by 1000. {@link #friendlyTime} and
 * {@link #getDefaultFormatDate} take the server's raw unix seconds.
 */
public class DateUtil {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    /**
     * Parses date with format and returns its time in milliseconds, or 0 when date does not
     * match format.
     */
    public static long date2TimeStamp(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            LoggerUtil.e("DateUtil", "date2TimeStamp: \"" + date + "\" does not match " + format);
            return 0;
        }
    }

    /**
     * Whole years from birthDay until today.
     */
    public static int getAge(Date birthDay) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDay);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        // One less when this year's birthday is still ahead.
        if (nowMonth < birthMonth
                || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Age in years for a birthday written "yyyy-MM-dd" (single-digit month and day, as in
     * "1990-3-5", are read too). Returns 0 when the text is not such a date.
     */
    public static int getAgeForyyyy_mm_dd(String birthday) {
        if (birthday == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(DEFAULT_FORMAT, Locale.CHINA).parse(birthday.trim());
            return getAge(date);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Formats millis (milliseconds) with format.
     */
    public static String getStringDate(String format, long millis) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * millis as "yyyy-MM-dd HH:mm".
     */
    public static String get_YYMMDD_HH_MM_String(long millis) {
        return getStringDate("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * millis as "yyyy-MM-dd" and the weekday, e.g. "2016-05-06 星期五".
     */
    public static String get_YYMMDD_W_String(long millis) {
        return getStringDate("yyyy-MM-dd EEEE", millis);
    }

    /**
     * A duration in milliseconds as whole days, e.g. 259200000 gives "3天".
     */
    public static String formatTime(long millis) {
        return (millis / DAY) + "天";
    }

    /**
     * A past moment (unix seconds) relative to now: "刚刚", "N分钟前", "N小时前", "N天前" within a
     * week, and the date "yyyy-MM-dd" beyond.
     */
    public static String friendlyTime(long seconds) {
        long millis = seconds * SECOND;
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            // Also covers times slightly ahead of this device's clock.
            return "刚刚";
        } else if (diff < HOUR) {
            return (diff / MINUTE) + "分钟前";
        } else if (diff < DAY) {
            return (diff / HOUR) + "小时前";
        } else if (diff < 7 * DAY) {
            return (diff / DAY) + "天前";
        }
        return getStringDate(DEFAULT_FORMAT, millis);
    }

    /**
     * A moment in unix seconds as "yyyy-MM-dd".
     */
    public static String getDefaultFormatDate(long seconds) {
        return getStringDate(DEFAULT_FORMAT, seconds * SECOND);
    }
}

package com.norriza.yiqimei.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Assorted helpers: money text, phone, clipboard, lists, version and role checks.
 */
public class Tools {

    /**
     * Role bit of the friends' circle (activating a code adds it to the login role).
     */
    private static final int ROLE_HONEY = 2;

    /**
     * Whether the login role holds the friends' circle permission.
     */
    public static boolean calculateAppRole(int role) {
        return (role & ROLE_HONEY) != 0;
    }

    /**
     * An amount in fen as yuan text, with at most two decimals and no trailing zeros:
     * 12345 gives "123.45", 10000 gives "100".
     */
    public static String getShowMoneyString(float fen) {
        BigDecimal yuan = new BigDecimal(Float.toString(fen)).divide(new BigDecimal(100))
                .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        if (yuan.signum() == 0) {
            return "0";
        }
        return yuan.toPlainString();
    }

    /**
     * The decimal digit at index of value, counted from the left, starting at 0: for 1213 index 1
     * gives 2, index 2 gives 1, index 3 gives 3. An index past the last digit gives 0.
     */
    public static int getNumFromIndex(int value, int index) {
        String digits = String.valueOf(Math.abs(value));
        if (index < 0 || index >= digits.length()) {
            return 0;
        }
        return digits.charAt(index) - '0';
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * The items joined with ",".
     */
    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * Removes repeated items in place, keeping the first of each in its order.
     */
    public static void removeDuplicateWithOrder(List<String> list) {
        LinkedHashSet<String> set = new LinkedHashSet<String>(list);
        list.clear();
        list.addAll(set);
    }

    /**
     * versionCode of the installed app (0 when it can't be read).
     */
    public static int getCurrentVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

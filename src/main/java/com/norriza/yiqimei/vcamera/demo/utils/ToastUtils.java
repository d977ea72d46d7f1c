package com.norriza.yiqimei.vcamera.demo.utils;

import android.widget.Toast;

import com.norriza.yiqimei.TApplication;

/**
 * Short toasts without a Context at hand: they use the application's.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(TApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}

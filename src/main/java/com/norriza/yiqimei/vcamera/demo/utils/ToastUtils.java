package com.norriza.yiqimei.vcamera.demo.utils;

import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.TApplication;

/**
 * Short toasts without a Context at hand: they use the application's.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        ToastUtil.showMessage(TApplication.getInstance(), msg);
    }
}

/*
 * Callback that receives an integer result code together with a string parameter.
 */
package com.norriza.yiqimei.util;

public interface OnResultListener {
    void onResult(int resultCode, String param);
}

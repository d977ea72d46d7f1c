// Stand-in for the Qiniu upload SDK's UpProgressHandler (the real SDK only uploads to its maker's hosts).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}

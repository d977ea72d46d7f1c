// Stand-in for the Qiniu upload SDK's UpCancellationSignal (the real SDK only uploads to its maker's hosts).
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}

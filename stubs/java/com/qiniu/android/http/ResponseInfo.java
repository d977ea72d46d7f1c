// Stand-in for the Qiniu upload SDK's ResponseInfo (the real SDK only uploads to its maker's hosts).
package com.qiniu.android.http;

public final class ResponseInfo {
    /** HTTP status, or -1 when no reply came back. */
    public final int statusCode;
    /** Null when the upload succeeded. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}

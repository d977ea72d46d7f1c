// Stand-in for the Qiniu upload SDK's UploadManager (the real SDK only uploads to its maker's hosts).
// put() sends the bytes as the raw body of an HTTP POST to the local API replacement at
// System.getProperty("yiqimei.api") + "upload?key=<key>" (key URL-encoded, Content-Type
// application/octet-stream) on a background thread, then calls the progress handler (1.0, on success)
// and the completion handler on the main thread with the reply's status and JSON body.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UploadManager {

    /**
     * The token is never sent, and only the progress handler and cancellation signal of the
     * options are used; the Qiniu SDK sends the token to authorize the upload.
     */
    public void put(final byte[] data, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                // Cancellation is checked once, before the request starts; a signal raised during
                // the upload has no effect here.
                if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                    info = new ResponseInfo(-1, "cancelled by user");
                } else {
                    String base = System.getProperty("yiqimei.api");
                    HttpURLConnection conn = null;
                    try {
                        if (base == null) {
                            throw new IllegalStateException("system property yiqimei.api is not set");
                        }
                        conn = (HttpURLConnection) new URL(base + "upload?key=" + URLEncoder.encode(key, "UTF-8")).openConnection();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/octet-stream");
                        conn.setFixedLengthStreamingMode(data.length);
                        OutputStream out = conn.getOutputStream();
                        out.write(data);
                        out.close();
                        int status = conn.getResponseCode();
                        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                        String body = "";
                        if (in != null) {
                            ByteArrayOutputStream buf = new ByteArrayOutputStream();
                            byte[] chunk = new byte[4096];
                            for (int n; (n = in.read(chunk)) != -1; ) {
                                buf.write(chunk, 0, n);
                            }
                            in.close();
                            body = buf.toString("UTF-8");
                        }
                        try {
                            response = new JSONObject(body);
                        } catch (Exception e) {
                            response = null;
                        }
                        info = new ResponseInfo(status, status == 200 ? null : "upload failed: HTTP " + status + " " + body);
                    } catch (Exception e) {
                        info = new ResponseInfo(-1, String.valueOf(e.getMessage()));
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
                final ResponseInfo result = info;
                final JSONObject reply = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress comes once, at 1.0 and only on success, unlike the Qiniu SDK,
                        // which reports progress as the bytes are sent.
                        if (result.isOK() && options != null && options.progressHandler != null) {
                            options.progressHandler.progress(key, 1.0);
                        }
                        completionHandler.complete(key, result, reply);
                    }
                });
            }
        }).start();
    }
}

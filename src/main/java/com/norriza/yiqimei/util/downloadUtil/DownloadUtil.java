/*
 * start hands the work to a new thread running download. One probe connection reads the length and
 * Accept-Ranges header, then downloadStart is posted. The bytes either stream through copy on that
 * thread or are split by downloadParts into one thread per range, each running downloadPart. A
 * single AtomicInteger passed down every path adds up the bytes written, so progress is one
 * running total across all parts. Any exception is logged, the temp file is deleted and
 * downloadEnd is not posted.
 */
package com.norriza.yiqimei.util.downloadUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads a URL to dirPath/fileName on background threads; with a known length and a server
 * that takes byte ranges, the file is fetched in threadCount parts at once. The data goes to
 * fileName.tmp first and gets its name only when complete. The listener is called on the main
 * thread.
 */
public class DownloadUtil {
    private static final String TAG = DownloadUtil.class.getSimpleName();

    private final int mThreadCount;
    private final String mDirPath;
    private final String mFileName;
    private final String mUrl;
    /**
     * The handler is bound to the main looper, so every listener call posted from a worker thread
     * runs on the UI thread in posting order.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The listener is read when each posted runnable runs, not when it is posted, so setting or
     * clearing it later affects events still in the queue.
     */
    private OnDownloadListener mListener;

    public DownloadUtil(int threadCount, String dirPath, String fileName, String url, Context context) {
        // A count of zero or below becomes 1, which always takes the single-stream branch.
        mThreadCount = Math.max(1, threadCount);
        mDirPath = dirPath;
        mFileName = fileName;
        mUrl = url;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        mListener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        File dir = new File(mDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File target = new File(dir, mFileName);
        final File temp = new File(dir, mFileName + ".tmp");
        try {
            HttpURLConnection conn = openConnection();
            // getContentLength gives -1 when the length is unknown. That value goes to
            // downloadStart and forces the single-stream branch.
            final int length = conn.getContentLength();
            boolean ranges = "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
            postStart(length);
            AtomicInteger done = new AtomicInteger();
            if (length > 0 && ranges && mThreadCount > 1) {
                // The probe is closed unread because each part opens its own connection. Presizing
                // the temp file lets parts write at their offsets in any order.
                conn.disconnect();
                RandomAccessFile raf = new RandomAccessFile(temp, "rw");
                raf.setLength(length);
                raf.close();
                downloadParts(temp, length, done);
            } else {
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    copy(in, out, done);
                } finally {
                    in.close();
                    out.close();
                    conn.disconnect();
                }
            }
            // The rename runs only after every byte is written, so the target name never holds a
            // partly written file from this run.
            if (!temp.renameTo(target)) {
                throw new IOException("rename failed: " + temp);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.downloadEnd();
                    }
                }
            });
        } catch (Exception e) {
            // Errors from part threads end up here too, rethrown by downloadParts after all parts
            // have stopped.
            Log.e(TAG, "download " + mUrl, e);
            temp.delete();
        }
    }

    private void downloadParts(final File temp, int length, final AtomicInteger done) throws Exception {
        // Ceiling division gives the part size: a length of 10 with 3 threads gives a block of 4
        // and the ranges 0-3, 4-7 and 8-9.
        int block = (length + mThreadCount - 1) / mThreadCount;
        final List<Exception> errors = new ArrayList<Exception>();
        List<Thread> threads = new ArrayList<Thread>();
        for (int i = 0; i < mThreadCount; i++) {
            final int from = i * block;
            final int to = Math.min(length, from + block) - 1;
            // Extra threads get no empty range. With a length of 2 and 4 threads the block is 1,
            // and at i = 2 from is 2 and to is 1, so the loop stops after two parts.
            if (from > to) {
                break;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloadPart(temp, from, to, done);
                    } catch (Exception e) {
                        // Part threads can fail at the same time, so adding to the shared
                        // ArrayList is synchronized.
                        synchronized (errors) {
                            errors.add(e);
                        }
                    }
                }
            });
            threads.add(t);
            t.start();
        }
        for (Thread t : threads) {
            // All parts are joined before the errors are checked, so no thread is still writing
            // when the temp file is renamed or deleted. Only the first error is rethrown.
            t.join();
        }
        if (!errors.isEmpty()) {
            throw errors.get(0);
        }
    }

    private void downloadPart(File temp, int from, int to, AtomicInteger done) throws IOException {
        HttpURLConnection conn = openConnection();
        // The end of a Range header is inclusive, which matches to being the index of the part's
        // last byte.
        conn.setRequestProperty("Range", "bytes=" + from + "-" + to);
        InputStream in = conn.getInputStream();
        // Each part has its own RandomAccessFile, so one thread's seek does not move another
        // thread's file pointer.
        RandomAccessFile raf = new RandomAccessFile(temp, "rw");
        try {
            raf.seek(from);
            // The channel writes at the file pointer just set.
            copy(in, Channels.newOutputStream(raf.getChannel()), done);
        } finally {
            in.close();
            raf.close();
            conn.disconnect();
        }
    }

    private HttpURLConnection openConnection() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        // Timeouts are in milliseconds: 10 s to connect and 20 s without data on a read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        return conn;
    }

    private void copy(InputStream in, OutputStream out, AtomicInteger done) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            // addAndGet returns the total across all threads after this chunk, and one progress
            // post is made for each buffer read, up to 8192 bytes.
            postProgress(done.addAndGet(n));
        }
    }

    private void postStart(final int fileSize) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.downloadStart(fileSize);
                }
            }
        });
    }

    private void postProgress(final int downloadedSize) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.downloadProgress(downloadedSize);
                }
            }
        });
    }

    public interface OnDownloadListener {
        void downloadStart(int fileSize);

        void downloadProgress(int downloadedSize);

        void downloadEnd();
    }
}

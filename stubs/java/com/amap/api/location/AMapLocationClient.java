// Stand-in for the AMap location SDK's AMapLocationClient (the real client only talks to its maker's
// servers). It acts as a location device: startLocation reports, on the main looper, a fix read from the
// system property "yiqimei.location" ("latitude,longitude,city"), or an AMapLocation with a non-zero
// error code when the property is unset or malformed; it repeats at the option's interval unless
// once-location is set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** Error code reported when no fix is available. */
    static final int ERROR_NO_FIX = 12;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            AMapLocationListener listener = mListener;
            if (listener != null) {
                listener.onLocationChanged(readFix());
            }
            if (!mOption.onceLocation) {
                mHandler.postDelayed(this, mOption.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocate);
        mHandler.post(mLocate);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mLocate);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    static AMapLocation readFix() {
        AMapLocation location = new AMapLocation("lbs");
        String value = System.getProperty("yiqimei.location");
        String[] parts = value == null ? new String[0] : value.split(",", 3);
        try {
            if (parts.length < 3) {
                throw new NumberFormatException();
            }
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.city = parts[2].trim();
            location.locationType = 1;
            location.setTime(System.currentTimeMillis());
        } catch (NumberFormatException e) {
            location.errorCode = ERROR_NO_FIX;
            location.errorInfo = "no fix: system property yiqimei.location (latitude,longitude,city) is unset or malformed";
        }
        return location;
    }
}

// Stand-in for the AMap location SDK's AMapLocationListener (the real client only talks to its maker's servers).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

// Stand-in for the AMap location SDK's AMapLocation (the real client only talks to its maker's servers):
// a fix with its city, or a non-zero error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /**
     * Unlike the SDK's AMapLocation, which has public setters such as setCity, these fields have
     * no setters and are filled only within this package.
     */
    int errorCode;
    String errorInfo = "";
    int locationType;
    String country = "", province = "", city = "", district = "", street = "", streetNum = "";
    String cityCode = "", adCode = "", aoiName = "", address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAoiName() {
        return aoiName;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", latitude=" + getLatitude()
                + ", longitude=" + getLongitude() + ", city=" + city + "}";
    }
}

// Stand-in for AMap's AMapLocation: a fix with its city and administrative code (adCode), or a
// failure with a non-zero error code and its text.
package com.amap.api.location;

import android.location.Location;

/**
 * Adds an error code (LOCATION_SUCCESS by default), error text, city and adCode to Location;
 * clone() copies all four through the copy constructor.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String city = "";
    private String adCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(AMapLocation location) {
        super(location);
        errorCode = location.errorCode;
        errorInfo = location.errorInfo;
        city = location.city;
        adCode = location.adCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    @Override
    public AMapLocation clone() {
        return new AMapLocation(this);
    }
}

// Stand-in for AMap's AMapLocationClient, a location device with no positioning of its own. What
// it reports is the static reportedLocation: while that is null (the default), every request
// fails as "no location provider"; a test may set a fix (city, adCode) there. Each
// startLocation() hands a copy to the listener on the main thread, unless stopLocation() or
// onDestroy() comes first.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final int ERROR_CODE_NO_PROVIDER = 12;

    public static AMapLocation reportedLocation = null;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::deliver;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /**
     * The stand-in device answers the same whatever the option asks for.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        AMapLocation location;
        if (reportedLocation != null) {
            location = reportedLocation.clone();
        } else {
            location = new AMapLocation("none");
            location.setErrorCode(ERROR_CODE_NO_PROVIDER);
            location.setErrorInfo("no location provider");
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}

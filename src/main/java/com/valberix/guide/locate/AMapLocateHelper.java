package com.valberix.guide.locate;

import android.Manifest;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.valberix.baselib.task.ThreadUtility;
import com.valberix.baselib.utils.T;

public class AMapLocateHelper {
    public static final String[] NEEDS_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Cleared by stopLocation(true), so the next getInstance() with a context builds a fresh
     * helper.
     */
    static AMapLocateHelper singleton;
    private AMapLocationClient mLocationClient;
    private OnGetLocationListener onGetLocationListener;
    private boolean isLocating = false;
    private AMapLocation mLocation = null;

    private AMapLocateHelper(Context context) {
        if (context != null) {
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocationLatest(true);

            // 20000 ms is a 20-second network timeout.
            mLocationOption.setHttpTimeOut(20000L);
            mLocationOption.setLocationCacheEnable(true);

            mLocationClient = new AMapLocationClient(context);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.setLocationListener(location -> {
                // Cleared and stopped first so a listener may start a new request from inside its
                // own callback. Stops without destroying, so the same client serves the next
                // startLocateOnce().
                isLocating = false;
                stopLocation(false);
                // Only a successful fix replaces mLocation, so it keeps the last good fix.
                if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mLocation = location;
                    if (onGetLocationListener != null) {
                        onGetLocationListener.onGetLocation(location);
                    }
                } else {
                    String errInfo = location == null ? "未知错误" : location.getErrorInfo();
                    T.showLong("定位失败, 请稍后再试!");
                    if (onGetLocationListener != null) {
                        onGetLocationListener.onLocatedFailed(errInfo);
                    }
                }
            });
        }
    }

    /**
     * Returns null when no instance exists and context is null.
     */
    public static AMapLocateHelper getInstance(Context context) {
        if (singleton == null) {
            synchronized (AMapLocateHelper.class) {
                if (singleton == null && context != null) {
                    singleton = new AMapLocateHelper(context);
                }
            }
        }
        return singleton;
    }

    /**
     * Runs only on the main thread and re-posts itself otherwise. While a request is in flight the
     * call is ignored and its listener is not stored.
     */
    public void startLocateOnce(OnGetLocationListener listener) {
        if (!ThreadUtility.isMain()) {
            ThreadUtility.postOnUiThread(() -> startLocateOnce(listener), false);
        } else if (!isLocating) {
            isLocating = true;
            this.onGetLocationListener = listener;
            mLocationClient.startLocation();
        }
    }

    /**
     * Also hops to the main thread. A request in flight is dropped, so the next startLocateOnce()
     * starts anew. With destroy true, the client is torn down and the singleton cleared, and
     * existing references then hold a null client.
     */
    public void stopLocation(boolean destroy) {
        if (!ThreadUtility.isMain()) {
            ThreadUtility.postOnUiThread(() -> stopLocation(destroy), false);
        } else {
            mLocationClient.stopLocation();
            isLocating = false;
            if (destroy) {
                mLocationClient.onDestroy();
                mLocationClient = null;
                singleton = null;
            }
        }
    }

    /**
     * Returns a copy, so callers cannot change the cached fix, or null before the first good fix.
     */
    public AMapLocation getLocation() {
        return mLocation == null ? null : mLocation.clone();
    }

    public interface OnGetLocationListener {
        void onGetLocation(AMapLocation location);

        void onLocatedFailed(String errInfo);
    }
}

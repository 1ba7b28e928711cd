package com.valberix.guide.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valberix.baselib.app.BaseApplication;
import com.valberix.baselib.task.ThreadUtility;

import java.net.InetAddress;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class NetWorkUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Checks off the UI thread that a network is connected and that the host name resolves
     * within timeoutSeconds, then hands Boolean.TRUE or Boolean.FALSE to callback.compareTo on
     * the UI thread.
     */
    public static void isNetWorkAvailableOfDNS(final String host, final Comparable callback, final int timeoutSeconds) {
        new Thread(() -> {
            boolean available = false;
            if (isNetworkAvailable(BaseApplication.instance())) {
                FutureTask<Boolean> lookup = new FutureTask<>(() -> InetAddress.getByName(host) != null);
                Thread lookupThread = new Thread(lookup);
                // A lookup that outlives the timeout must not keep the process alive.
                lookupThread.setDaemon(true);
                lookupThread.start();
                try {
                    available = lookup.get(timeoutSeconds, TimeUnit.SECONDS);
                } catch (Exception e) {
                    available = false;
                }
            }
            final Boolean result = available;
            ThreadUtility.postOnUiThreadNonReuse(() -> callback.compareTo(result));
        }).start();
    }
}

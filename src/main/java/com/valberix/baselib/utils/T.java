/*
 * Shows long or short toasts with the application context, from any thread.
 */
package com.valberix.baselib.utils;

import android.widget.Toast;

import com.valberix.baselib.app.BaseApplication;
import com.valberix.baselib.task.ThreadUtility;

/**
 * Toasts, shown on the UI thread whichever thread asks.
 */
public class T {

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(String msg, int duration) {
        // On the UI thread the toast is made at once; from another thread it is posted to the main
        // looper, since a Toast needs a looper thread.
        ThreadUtility.postOnUiThreadReuse(() -> Toast.makeText(BaseApplication.instance(), msg, duration).show());
    }
}

/*
 * Writes a debug-level message to the Android log under the tag.
 */
package com.valberix.baselib.utils;

import android.util.Log;

/**
 * Log.
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

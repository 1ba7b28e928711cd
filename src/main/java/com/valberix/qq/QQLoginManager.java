/*
 * Holds one process-wide Tencent instance created lazily from the app id; getSingleTon returns
 * null until init has run.
 */
package com.valberix.qq;

import android.app.Application;

import com.tencent.tauth.Tencent;

public class QQLoginManager {
    private final static String APP_ID = "YOUR_QQ_APP_ID";
    private QQLoginManager() {

    }

    static Tencent singleTon;

    public static void init(Application app) {
        if (singleTon == null) {
            // The second null check inside the lock means concurrent init calls create the
            // instance only once.
            synchronized (QQLoginManager.class) {
                if (singleTon == null) {
                    singleTon = Tencent.createInstance(APP_ID, app);
                }
            }
        }
    }

    public static Tencent getSingleTon() {
        return singleTon;
    }
}

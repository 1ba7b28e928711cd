package com.valberix.baselib.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The UI thread (the main looper) and a pool of background threads.
 */
public class ThreadUtility {

    private static Handler sUiHandler;

    private static final ExecutorService sBackground = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "background-task");
        thread.setDaemon(true);
        return thread;
    });

    private static synchronized Handler uiHandler() {
        // Made again if the main looper was replaced, as a test runtime may do.
        if (sUiHandler == null || sUiHandler.getLooper() != Looper.getMainLooper()) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        return sUiHandler;
    }

    public static boolean isMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * With reuse true, a call made on the UI thread runs the runnable at once instead of posting
     * it.
     */
    public static void postOnUiThread(Runnable runnable, boolean reuse) {
        if (reuse && isMain()) {
            runnable.run();
        } else {
            uiHandler().post(runnable);
        }
    }

    public static void postOnUiThreadReuse(Runnable runnable) {
        postOnUiThread(runnable, true);
    }

    public static void postOnUiThreadNonReuse(Runnable runnable) {
        postOnUiThread(runnable, false);
    }

    public static void postOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        uiHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeRunnableOnUiThread(Runnable runnable) {
        uiHandler().removeCallbacks(runnable);
    }

    public static void postOnBackgroundThread(Runnable runnable) {
        sBackground.execute(runnable);
    }
}

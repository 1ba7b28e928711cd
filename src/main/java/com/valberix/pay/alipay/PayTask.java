/*
 * pay runs the Alipay SDK's blocking payV2 call on a new thread and wraps the raw map in a
 * PayResult. It then posts that result to the main looper, where the listener receives it if it is
 * not null.
 */
package com.valberix.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Hands a signed order string to the Alipay client off the UI thread and reports its answer on
 * the UI thread.
 */
public class PayTask {

    public interface ResultListener {
        void onResult(PayResult result);
    }

    public static void pay(final Activity activity, final String orderInfo, final ResultListener listener) {
        // The handler is created on the calling thread but bound to the main looper, so the post
        // below runs on the UI thread whichever thread called pay.
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(activity);
                Map<String, String> rawResult = alipay.payV2(orderInfo, true);
                final PayResult payResult = new PayResult(rawResult);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onResult(payResult);
                        }
                    }
                });
            }
        }).start();
    }
}

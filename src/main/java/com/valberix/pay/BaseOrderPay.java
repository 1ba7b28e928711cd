/*
 * Shared base for payment methods: it keeps the hosting Activity used for toasts and the result
 * listener, and nofityPayResult forwards a result code to that listener when one is set.
 */
package com.valberix.pay;

import android.app.Activity;
import android.widget.Toast;

/**
 * 每种支付方式的基类
 */
public abstract class BaseOrderPay implements IOrderPay, IOnOrderPayResultInternal {

    protected OnPayResultListener listener;
    protected Activity activity;

    protected BaseOrderPay(Activity activity) {
        this.activity = activity;
    }

    protected void nofityPayResult(int result) {
        if (listener != null)
            listener.onPayResult(result);
    }

    protected void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int msgId) {
        Toast.makeText(activity, msgId, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Callback through which a payment method receives a result code and payload.
 */
package com.valberix.pay;

public interface IOnOrderPayResultInternal {
    void onOrderPayResultInternal(int result, Object data);
}

package com.valberix.pay;

import java.util.Map;

/**
 * getPayMethodId returns one of the IDs 2, 3 or 5, so these must stay distinct. Listeners compare
 * against the OrderPayResult codes. Among the methods shown, only WeChat reports CANCELED.
 */
public interface IOrderPay {
    /** 余额支付的ID */
    public final int DEFAULT_PAY_VIA_BALANCE    = 5;
    /** 微信支付ID */
    public final int DEFAULT_PAY_VIA_WECHAT     = 3;
    /** 支付宝支付ID */
    public final int DEFAULT_PAY_VIA_ALIPAY     = 2;

    /**
     * 支付结果返回值，在onPayResult中返回
     */
    interface OrderPayResult {
        /** 支付成功 */
        int PAY_RESULT_OK = 0;
        /** 取消支付*/
        int PAY_RESULT_CANCELED = 1;
        /** 支付失败 */
        int PAY_RESULT_FAILED = 2;
    }

    /**
     * 获取支付方式ID编码
     * @see IOrderPay#DEFAULT_PAY_VIA_ALIPAY
     * @see IOrderPay#DEFAULT_PAY_VIA_BALANCE
     * @see IOrderPay#DEFAULT_PAY_VIA_WECHAT
     */
    int getPayMethodId();

    /**
     * 发起支付
     */
    void pay(Map<String, Object> input, OnPayResultListener orderPayResultListener);

    /**
     * 支付结果监听器
     */
    interface OnPayResultListener {
        /**
         * 支付结果通知
         * @param payResult 支付结果
         * @see com.valberix.pay.IOrderPay.OrderPayResult
         */
        void onPayResult(int payResult);
    }
}

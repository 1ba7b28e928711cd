package com.valberix.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The Alipay client's answer (its resultStatus and memo) turned into a status AlipayOrderPay
 * reads: 0 paid, 2 waiting for confirmation, 1 canceled by the user, -1 failed.
 */
public class PayResult {
    public static final int STATUS_OK = 0;
    public static final int STATUS_CANCELED = 1;
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_FAILED = -1;

    private final String resultStatus;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    /**
     * 9000 paid; 8000 (in process) and 6004 (result unknown) wait for the server to confirm;
     * 6001 canceled; any other code, or none, failed.
     */
    public int getStatus() {
        if (TextUtils.equals(resultStatus, "9000")) {
            return STATUS_OK;
        } else if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
            return STATUS_PENDING;
        } else if (TextUtils.equals(resultStatus, "6001")) {
            return STATUS_CANCELED;
        }
        return STATUS_FAILED;
    }

    public String getMemo() {
        return memo;
    }
}

// Stand-in for the Alipay client's PayTask (billing). There is no Alipay to pay through: every
// order answers resultStatus "6001", the user left without paying. Only a test in this package
// can change resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers the keys resultStatus, result and memo. Nothing is paid, so result is empty.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", "");
        answer.put("memo", "6001".equals(resultStatus) ? "用户中途取消" : "");
        return answer;
    }
}

package com.valberix.guide.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries user, view and recharge ids. wrapParams puts a new instance under PAY_PARAMS_KEY in a
 * fresh map, the form every pay class here reads back.
 */
public class PayParams {
    public static final String PAY_PARAMS_KEY = "PayParams";
    /**
     * -1 marks "no recharge id".
     */
    int rechargeId = -1;

    public static Map<String, Object> wrapParams(int userId, int viewId) {
        // For example, wrapParams(7, 12) yields params with rechargeId -1.
        return wrapParams(userId, viewId, -1);
    }

    public static Map<String, Object> wrapParams(int userId, int viewId, int rechargeId) {
        Map<String, Object> param = new HashMap<>();
        param.put(PAY_PARAMS_KEY, new PayParams(userId, viewId, rechargeId));
        return param;
    }

    public PayParams(int userId, int viewId, int rechargeId) {
        this.userId = userId;
        this.viewId = viewId;
        this.rechargeId = rechargeId;
    }

    public int getUserId() {
        return userId;
    }

    int userId;

    public int getViewId() {
        return viewId;
    }

    int viewId;

    public int getRechargeId(){
        return rechargeId;
    }
}

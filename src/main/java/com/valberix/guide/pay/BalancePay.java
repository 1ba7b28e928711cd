/*
 * Pays for a view from the account balance. pay sends an unlock request with getPayMethodId and
 * recharge id 0. A JSONObject reply goes to the overridden onOrderPayResultInternal, which
 * notifies the stored listener and shows a pending toast. Non-JSON replies, or a map without
 * PayParams, produce no callback at all.
 */
package com.valberix.guide.pay;

import android.app.Activity;
import android.widget.Toast;

import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.JSONUtil;
import com.valberix.guide.R;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.pay.BaseOrderPay;
import com.valberix.pay.IOrderPay;

import java.util.Map;

import org.json.JSONObject;

public class BalancePay extends BaseOrderPay {

    public BalancePay(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(Map<String, Object> params, IOrderPay.OnPayResultListener listener) {
        // Stored first so that nofityPayResult, called later from the task callback, can reach it.
        this.listener = listener;
        Object paramsObj = params.get(PayParams.PAY_PARAMS_KEY);
        if(paramsObj instanceof PayParams) {
            ViewsTask.unlockViewAsync(true,
                    ((PayParams) paramsObj).getUserId(),
                    ((PayParams) paramsObj).getViewId(),
                    getPayMethodId(),
                    0,
                    new DefaultTaskEndListener(){
                        @Override
                        public void onTaskEnd(Object message) {
                            if(message instanceof JSONObject){
                                // The "data" string is passed along but the override below never
                                // reads resultObject.
                                onOrderPayResultInternal(OrderPayResult.PAY_RESULT_OK, JSONUtil.getStringRecursive(((JSONObject) message), "data"));

                            }
                        }
                    });
        }
    }

    @Override
    public int getPayMethodId() {
        // Supplies the method code that pay sends with the unlock request.
        return DEFAULT_PAY_VIA_BALANCE;
    }

    /**
     * PAY_RESULT_OK is notified and then the pending toast shows. Any other code shows a long toast
     * containing the code and notifies PAY_RESULT_FAILED. The pay method here only ever passes
     * PAY_RESULT_OK.
     */
    @Override
    public void onOrderPayResultInternal(int resultCode, Object resultObject) {
        if(resultCode == OrderPayResult.PAY_RESULT_OK) {
            nofityPayResult(OrderPayResult.PAY_RESULT_OK);
            showToast(R.string.purchase_pending);
        }else {
            Toast.makeText(activity, "支付失败, 错误码:" + resultCode, Toast.LENGTH_LONG).show();
            nofityPayResult(OrderPayResult.PAY_RESULT_FAILED);
        }
    }
}

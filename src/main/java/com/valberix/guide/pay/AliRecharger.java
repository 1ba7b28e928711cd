/*
 * Recharges through Alipay. pay reads the PayParams under PAY_PARAMS_KEY and sends an unlock
 * request with method code 4 and the params' recharge id. It passes the reply's "data" string to
 * onOrderPayResultInternal as an OK result. If the map holds no PayParams, no request is sent and
 * the listener is never called.
 */
package com.valberix.guide.pay;

import android.app.Activity;

import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.JSONUtil;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.pay.AlipayOrderPay;
import com.valberix.pay.IOrderPay;

import java.util.Map;

import org.json.JSONObject;

public class AliRecharger extends AlipayOrderPay {

    public AliRecharger(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(Map<String, Object> params, IOrderPay.OnPayResultListener listener) {
        this.listener = listener;
        Object paramsObj = params.get(PayParams.PAY_PARAMS_KEY);

        if(paramsObj instanceof PayParams) {
            // The recharge id comes from the params, so params built with the two-argument
            // wrapParams send -1.
            ViewsTask.unlockViewAsync(true,
                    ((PayParams) paramsObj).getUserId(),
                    ((PayParams) paramsObj).getViewId(),
                    4,
                    ((PayParams) paramsObj).getRechargeId(),
                    new DefaultTaskEndListener(){
                        @Override
                        public void onTaskEnd(Object message) {
                            // Only JSONObject replies go on. The "data" string is forwarded with
                            // PAY_RESULT_OK.
                            if(message instanceof JSONObject){
                                onOrderPayResultInternal(OrderPayResult.PAY_RESULT_OK, JSONUtil.getStringRecursive((JSONObject)message, "data"));
                            }
                        }
                    });
        }
    }
}

/*
 * Recharges through WeChat. pay sends an unlock request with method code 6 and the recharge id
 * from PayParams. It hands the reply's "data" object to the WeChatOrderPay base as an OK result.
 */
package com.valberix.guide.pay;

import android.app.Activity;

import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.pay.IOrderPay;
import com.valberix.pay.WeChatOrderPay;

import java.util.Map;

import org.json.JSONObject;

public class WeiXinRecharger extends WeChatOrderPay {

    public WeiXinRecharger(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(Map<String, Object> params, IOrderPay.OnPayResultListener listener) {
        this.listener = listener;
        Object paramsObj = params.get(PayParams.PAY_PARAMS_KEY);

        if(paramsObj instanceof PayParams) {
            // The recharge id is taken from the params, -1 if they were built without one.
            ViewsTask.unlockViewAsync(true,
                    ((PayParams) paramsObj).getUserId(),
                    ((PayParams) paramsObj).getViewId(),
                    6,
                    ((PayParams) paramsObj).getRechargeId(),
                    new DefaultTaskEndListener(){
                        @Override
                        public void onTaskEnd(Object message) {
                            if(message instanceof JSONObject){
                                // A missing or non-object "data" arrives as null.
                                onOrderPayResultInternal(OrderPayResult.PAY_RESULT_OK, ((JSONObject) message).optJSONObject("data"));
                            }
                        }
                    });
        }
    }
}

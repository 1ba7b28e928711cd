package com.valberix.guide.pay;

import android.app.Activity;

import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.JSONUtil;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.pay.AlipayOrderPay;
import com.valberix.pay.IOrderPay;

import java.util.Map;

import org.json.JSONObject;

public class AliPay extends AlipayOrderPay {

    public AliPay(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(Map<String, Object> params, final IOrderPay.OnPayResultListener listener) {
        this.listener = listener;
        Object paramsObj = params.get(PayParams.PAY_PARAMS_KEY);

        // If the map lacks a PayParams entry, no request is sent and the listener is never called.
        if(paramsObj instanceof PayParams) {
            // Passes the Alipay method and recharge id 0. Unlike the recharge classes, this ignores
            // any recharge id in the params.
            ViewsTask.unlockViewAsync(true,
                    ((PayParams) paramsObj).getUserId(),
                    ((PayParams) paramsObj).getViewId(),
                    DEFAULT_PAY_VIA_ALIPAY,
                    0,
                    new DefaultTaskEndListener(){

                        @Override
                        public void onTaskEnd(Object message) {
                            // Only JSONObject replies go on. The "data" string is forwarded with
                            // PAY_RESULT_OK.
                            if(message instanceof JSONObject){
                                onOrderPayResultInternal(OrderPayResult.PAY_RESULT_OK, JSONUtil.getStringRecursive(((JSONObject) message), "data"));
                            }
                        }
                    });
        }
    }


}

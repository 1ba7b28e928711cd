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
            // Passes method 2 and recharge id 0. Unlike the recharge classes, this ignores any
            // recharge id in the params.
            ViewsTask.unlockViewAsync(true,
                    ((PayParams) paramsObj).getUserId(),
                    ((PayParams) paramsObj).getViewId(),
                    2,
                    0,
                    new DefaultTaskEndListener(){

                        @Override
                        public void onTaskEnd(Object message) {
                            // Only JSONObject replies go on. The "data" string is forwarded with
                            // result code 0.
                            if(message instanceof JSONObject){
                                onOrderPayResultInternal(0, JSONUtil.getStringRecursive(((JSONObject) message), "data"));
                            }
                        }
                    });
        }
    }


}

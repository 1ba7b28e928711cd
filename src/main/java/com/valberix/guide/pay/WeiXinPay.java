/*
 * Pays for a view through WeChat. pay sends an unlock request with DEFAULT_PAY_VIA_WECHAT and
 * recharge id 0. It forwards the reply's "data" object as an OK result to the WeChatOrderPay base.
 */
package com.valberix.guide.pay;

import android.app.Activity;

import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.pay.IOrderPay;
import com.valberix.pay.WeChatOrderPay;

import java.util.Map;

import org.json.JSONObject;

public class WeiXinPay extends WeChatOrderPay {

    public WeiXinPay(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(Map<String, Object> params, final IOrderPay.OnPayResultListener listener) {
        this.listener = listener;
        Object paramsObj = params.get(PayParams.PAY_PARAMS_KEY);

        if (paramsObj instanceof PayParams) {
            // Passes the WeChat method and recharge id 0, ignoring any recharge id in the params.
            ViewsTask.unlockViewAsync(true,
                    ((PayParams) paramsObj).getUserId(),
                    ((PayParams) paramsObj).getViewId(),
                    DEFAULT_PAY_VIA_WECHAT,
                    0,
                    new DefaultTaskEndListener() {

                        @Override
                        public void onTaskEnd(Object message) {
                            if(message instanceof JSONObject){
                                // optJSONObject gives null when "data" is missing or not an
                                // object, and that null is still forwarded as OK.
                                onOrderPayResultInternal(OrderPayResult.PAY_RESULT_OK, ((JSONObject) message).optJSONObject("data"));
                            }
                        }
                    });
        }
    }
}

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
        this.listener = listener;
        Object paramsObj = params.get(PayParams.PAY_PARAMS_KEY);
        // If the map lacks a PayParams entry, no request is sent and the listener is never called.
        if(paramsObj instanceof PayParams) {
            ViewsTask.unlockViewAsync(true,
                    ((PayParams) paramsObj).getUserId(),
                    ((PayParams) paramsObj).getViewId(),
                    getPayMethodId(),
                    0,
                    new DefaultTaskEndListener(){
                        @Override
                        public void onTaskEnd(Object message) {
                            // The "data" string is passed along, but the override below never
                            // reads resultObject.
                            if(message instanceof JSONObject){
                                onOrderPayResultInternal(0, JSONUtil.getStringRecursive(((JSONObject) message), "data"));

                            }
                        }
                    });
        }
    }

    /**
     * This id is sent as the pay method in unlock requests.
     */
    @Override
    public int getPayMethodId() {
        return 5;
    }

    /**
     * Code 0 notifies 0 and then shows the pending toast. Any other code shows a long toast
     * containing the code and notifies 2. The pay method here only ever passes 0.
     */
    @Override
    public void onOrderPayResultInternal(int resultCode, Object resultObject) {
        if(resultCode == 0) {
            nofityPayResult(0);
            showToast(R.string.purchase_pending);
        }else {
            Toast.makeText(activity, "支付失败, 错误码:" + resultCode, Toast.LENGTH_LONG).show();
            nofityPayResult(2);
        }
    }
}

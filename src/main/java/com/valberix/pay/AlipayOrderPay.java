/*
 * Connects an order payment to the Alipay client. A subclass supplies a result code and an order
 * string to onOrderPayResultInternal, which hands a successful string to PayTask.pay with this
 * object as the listener. onResult later maps the client's status to an OrderPayResult code and
 * passes it to nofityPayResult. A non-OK code or non-String data fails at once, with a toast
 * showing the code.
 */
package com.valberix.pay;

import android.app.Activity;
import android.widget.Toast;

import com.valberix.pay.alipay.PayResult;
import com.valberix.pay.alipay.PayTask;

public abstract class AlipayOrderPay extends BaseOrderPay implements PayTask.ResultListener {

    public AlipayOrderPay(Activity activity) {
        super(activity);
    }

    @Override
    public int getPayMethodId() {
        return DEFAULT_PAY_VIA_ALIPAY;
    }

    /**
     * Both conditions are required: PAY_RESULT_OK with non-String data, such as null, still takes
     * the failure branch and reports PAY_RESULT_FAILED.
     */
    @Override
    public void onOrderPayResultInternal(int result, Object data) {
        if (result == OrderPayResult.PAY_RESULT_OK && data instanceof String) {
            //调用支付宝客户端
            PayTask.pay(activity, (String) data, this);

        } else {
            Toast.makeText(activity, "支付失败, 错误码:" + result, Toast.LENGTH_LONG).show();
            nofityPayResult(OrderPayResult.PAY_RESULT_FAILED);
        }
    }

    @Override
    public void onResult(PayResult result) {
        if (result != null) {
            // STATUS_OK and STATUS_PENDING both report PAY_RESULT_OK with the pending message.
            // STATUS_FAILED and any unlisted status report failure. A null result notifies nobody.
            switch (result.getStatus()) {
                case PayResult.STATUS_OK:
                    Toast.makeText(activity, R.string.purchase_pending, Toast.LENGTH_LONG).show();
                    nofityPayResult(OrderPayResult.PAY_RESULT_OK);
                    break;
                case PayResult.STATUS_PENDING:
                    Toast.makeText(activity, R.string.purchase_pending, Toast.LENGTH_LONG).show();
                    nofityPayResult(OrderPayResult.PAY_RESULT_OK);
                    break;
                case PayResult.STATUS_FAILED:
                    Toast.makeText(activity, R.string.purchase_failed, Toast.LENGTH_LONG).show();
                    nofityPayResult(OrderPayResult.PAY_RESULT_FAILED);
                    break;
                // Statuses not listed above show the result's memo text instead of a string
                // resource, then report failure.
                default:
                    Toast.makeText(activity, "unknow status:"+ result.getMemo(), Toast.LENGTH_LONG).show();
                    nofityPayResult(OrderPayResult.PAY_RESULT_FAILED);
                    break;
            }
        }
    }
}

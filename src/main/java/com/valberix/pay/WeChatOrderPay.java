/*
 * Starts a WeChat payment from a server result and reports the client's reply.
 * onOrderPayResultInternal first runs checkApi, which creates the IWXAPI handle on first use and
 * requires an installed client that is new enough to pay. It then copies fields from the
 * JSONObject payload into a PayReq, registers the app id, sets this object as WXPayEntryActivity's
 * handler and sends the request. onResp maps the reply's errCode to ok, canceled or failed for the
 * listener.
 */
package com.valberix.pay;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valberix.guide.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

/**
 * @see BaseOrderPay
 */
public abstract class WeChatOrderPay extends BaseOrderPay implements IWXAPIEventHandler {
    /**
     * Created on first use by checkApi and reused afterwards; the payment code below relies on
     * checkApi having set it.
     */
    IWXAPI iwxapi;

    public WeChatOrderPay(Activity activity) {
        super(activity);
    }

    @Override
    public int getPayMethodId() {
        return DEFAULT_PAY_VIA_WECHAT;
    }

    /**
     * Incoming requests are ignored; only responses carry a payment outcome.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp != null) {
            // The listener is notified before the toast; a null response notifies nobody.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                nofityPayResult(OrderPayResult.PAY_RESULT_OK);
                showToast(R.string.purchase_pending);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                nofityPayResult(OrderPayResult.PAY_RESULT_CANCELED);
                showToast(R.string.order_pay_was_canceld);
            } else {
                nofityPayResult(OrderPayResult.PAY_RESULT_FAILED);
                showToast("支付失败:" + baseResp.errStr);
            }
        }
    }

    @Override
    public void onOrderPayResultInternal(int result, Object data) {
        // Because of short-circuit evaluation, checkApi runs only when the result is OK, and a
        // true return means iwxapi is non-null for the steps below.
        if (result == OrderPayResult.PAY_RESULT_OK && checkApi()) {
            //调用微信客户端
            JSONObject ret = (JSONObject) data;
            WXPayEntryActivity.APP_ID = ret.optString("appid");
            PayReq payReq = new PayReq();
            payReq.appId            = WXPayEntryActivity.APP_ID;
            payReq.partnerId        = ret.optString("partnerid");
            payReq.prepayId         = ret.optString("prepayid");
            payReq.packageValue     = ret.optString("package");
            payReq.nonceStr         = ret.optString("noncestr");
            payReq.timeStamp        = ret.optString("timestamp");
            payReq.sign             = ret.optString("sign");
            // A failed registration only shows a toast; the request is still sent.
            if(!iwxapi.registerApp(WXPayEntryActivity.APP_ID))
            {
                showToast("Register failed!");
            }
            WXPayEntryActivity.setWXAPIEventHandler(this);
            iwxapi.sendReq(payReq);

        } else {
            Toast.makeText(activity, "支付失败, 错误码:" + result, Toast.LENGTH_LONG).show();
            nofityPayResult(OrderPayResult.PAY_RESULT_FAILED);
        }
    }

    /**
     * 检查API
     */
    protected boolean checkApi() {
        // Returns true only with a non-null activity, an installed client and a supported API
        // level; each failing check shows its own toast, and iwxapi stays null only when activity
        // is null.
        boolean canUseAPI = false;
        if (activity == null) {
            showToast(R.string.discount_order_id_err);
        } else {
            if (iwxapi == null) {
                iwxapi = WXAPIFactory.createWXAPI(activity, null);
            }
            if (!iwxapi.isWXAppInstalled())
                showToast(R.string.need_install_wechat);
            else if (iwxapi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                showToast(R.string.need_update_wechat);
            }else {
                canUseAPI = true;
            }
        }
        return canUseAPI;
    }
}

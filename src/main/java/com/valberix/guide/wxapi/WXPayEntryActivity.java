package com.valberix.guide.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this activity with the answer to a payment request. The answer goes to the
 * handler WeChatOrderPay set before sending the request, and the activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The app ID of the current payment, set by WeChatOrderPay from the server's order reply.
     */
    public static String APP_ID;

    private static IWXAPIEventHandler sHandler;

    private IWXAPI api;

    public static void setWXAPIEventHandler(IWXAPIEventHandler handler) {
        sHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        handleWxIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleWxIntent(intent);
    }

    private void handleWxIntent(Intent intent) {
        // An intent the API does not take carries no answer: nothing to wait for.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (sHandler != null) {
            sHandler.onReq(baseReq);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Each answer belongs to the payment that set the handler; it is handed on once.
        IWXAPIEventHandler handler = sHandler;
        sHandler = null;
        if (handler != null) {
            handler.onResp(baseResp);
        }
        finish();
    }
}

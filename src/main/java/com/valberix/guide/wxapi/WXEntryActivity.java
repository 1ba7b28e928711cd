/*
 * Every intent, whether it arrives at creation or later through onNewIntent, goes through the
 * WeChat API object made in onCreate, which calls back onReq or onResp. The activity finishes when
 * the API does not handle the intent and after either callback.
 */
package com.valberix.guide.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valberix.events.Events;
import com.valberix.wxapi.Constants;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this activity with the answer to a login (auth) request. The answer is posted as
 * Events.OnWxRespReceivedEvent, which WeiXinLoginManager waits for, and the activity closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_KEY);
        handleWxIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest WeChat intent; otherwise a reused
        // activity would still report the first one.
        setIntent(intent);
        handleWxIntent(intent);
    }

    private void handleWxIntent(Intent intent) {
        // A false return means the intent held nothing the API could parse, so no callback will
        // come to close the activity.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        EventBus.getDefault().post(new Events.OnWxRespReceivedEvent(baseResp));
        finish();
    }
}

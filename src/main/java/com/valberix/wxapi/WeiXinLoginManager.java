/*
 * Runs a WeChat login round trip. register stores the context and listener and subscribes to
 * EventBus. loginByWeiXin sends an authorization request whose state is this object's hash code.
 * onWxRespReceivedEvent accepts only authorization replies carrying that same state and passes a
 * non-empty code to the listener. register must be called first; unregister turns the flow off and
 * drops the subscription.
 */
package com.valberix.wxapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valberix.events.Events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiXinLoginManager {
    private final static String TAG = WeiXinLoginManager.class.getCanonicalName();
    Context context;
    OnWeiXinLoginSuccessListener onWeiXinLoginSuccessListener;
    /**
     * Guards loginByWeiXin; register sets it and unregister clears it.
     */
    boolean isTurnedOn = false;

    public interface OnWeiXinLoginSuccessListener {
        public void onWeiXinLoginSuccess(String code);
    }

    public void register(Context context, OnWeiXinLoginSuccessListener listener) {
        this.context = context;
        this.onWeiXinLoginSuccessListener = listener;
        this.isTurnedOn = true;
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        this.isTurnedOn = false;
        EventBus.getDefault().unregister(this);
    }

    public void loginByWeiXin() {
        // Without register, only a debug log is written and no request is sent.
        if (!isTurnedOn)
            Log.d(TAG, "you should call register first!");
        else
            WeiXinAuthManager.requestAuthForUserInfo(context, getTransactionOfWeiXinVerify());
    }

    /**
     * Delivered on the main thread, where the toast below is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxRespReceivedEvent(Events.OnWxRespReceivedEvent onWxRespReceivedEvent) {
        if (onWxRespReceivedEvent != null) {
            BaseResp resp = onWxRespReceivedEvent.getResp();
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp respAuth = (SendAuth.Resp) resp;
                // Replies whose state is not this object's hash code are ignored; a matching reply
                // with an empty code only shows a toast.
                if (TextUtils.equals(respAuth.state, getTransactionOfWeiXinVerify())) {
                    if (TextUtils.isEmpty(respAuth.code)) {
                        Toast.makeText(context, "获取微信授权失败, 请稍后重试!", Toast.LENGTH_LONG).show();
                    }else if (onWeiXinLoginSuccessListener != null) {
                        onWeiXinLoginSuccessListener.onWeiXinLoginSuccess(respAuth.code);
                    }
                }
            }
        }
    }


    /**
     * transaction
     * @return 微信验证的交易ID
     */
    private String getTransactionOfWeiXinVerify() {
        return String.valueOf(this.hashCode());
    }
}

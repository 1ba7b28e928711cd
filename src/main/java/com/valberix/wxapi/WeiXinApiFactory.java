/*
 * Builds a registered WeChat API handle. It returns null with a toast when registration fails,
 * when the client is missing or too old to pay, or when any exception occurs.
 */
package com.valberix.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valberix.pay.R;

public class WeiXinApiFactory {

    public static IWXAPI createAWxApi(Context context) {
        IWXAPI api = null;

        // The checks run in order and stop at the first failure, so a missing client after
        // successful registration reports the install message, not the update one.
        try {
            api = WXAPIFactory.createWXAPI(context, Constants.APP_KEY);
            boolean registered = api.registerApp(Constants.APP_KEY);
            if (!registered) {
                api = null;
                Toast.makeText(context, "发起微信支付失败!", Toast.LENGTH_LONG).show();
            }else if (!api.isWXAppInstalled()) {
                api = null;
                Toast.makeText(context, R.string.need_install_wechat, Toast.LENGTH_LONG).show();
            }else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                api = null;
                Toast.makeText(context, R.string.need_update_wechat, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            api = null;
            Toast.makeText(context, "发起微信支付失败!"+ e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return api;
    }
}

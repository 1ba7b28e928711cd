/*
 * Sends a WeChat authorization request through a handle from WeiXinApiFactory and returns the
 * state string used, so callers can match the reply to this request.
 */
package com.valberix.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeiXinAuthManager {
    public final static String AUTH_SCOPE_BASE = "snsapi_base";
    public final static String AUTH_SCOPE_USER_INFO = "snsapi_userinfo";



    public static String requestAuthForUserInfo(Context context, String transaction) {
        return requestAuth(context, AUTH_SCOPE_USER_INFO, transaction);
    }

    /**
     * 请求微信验证
     * @param scope @see SendAuth
     */
    public static String requestAuth(Context context, String scope, String transaction) {
        // An empty string is returned when no handle could be created, letting callers tell a sent
        // request from a failed one.
        String result = "";
        IWXAPI api = WeiXinApiFactory.createAWxApi(context);
        if (api != null) {
            // An empty or null transaction is replaced by the current time in milliseconds, which
            // then becomes the request state.
            if (TextUtils.isEmpty(transaction))
                transaction = String.valueOf(System.currentTimeMillis());

            SendAuth.Req req = new SendAuth.Req();
            req.scope = scope;
            req.state = transaction;

            api.sendReq(req);
            result = transaction;
        }
        return result;
    }


}

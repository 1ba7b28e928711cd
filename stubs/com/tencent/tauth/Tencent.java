// Stand-in for the QQ sign-in SDK's Tencent entry point. There is no QQ client to sign in with:
// login() answers at once, on the main thread, as if the user had agreed, with the openid and
// access_token of one fixed stand-in QQ account.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    static final String OPEN_ID = "qq-openid-standin";
    static final String ACCESS_TOKEN = "qq-token-standin";

    /**
     * The app id and context are not needed: nothing is registered anywhere.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Answers through listener.onComplete with a JSONObject holding ret, openid, access_token and
     * expires_in. scope is not checked.
     */
    public int login(Fragment fragment, String scope, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0)
                        .put("openid", OPEN_ID)
                        .put("access_token", ACCESS_TOKEN)
                        .put("expires_in", 7776000);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onComplete(response);
        });
        return 0;
    }

    /**
     * login() starts no activity, so no activity result is ever the SDK's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}

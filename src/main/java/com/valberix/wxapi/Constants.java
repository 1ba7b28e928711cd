/*
 * Holds the WeChat app id that WeiXinApiFactory registers with.
 */
package com.valberix.wxapi;

public interface Constants {
    /** AppID */
    public final static String APP_KEY = "YOUR_WECHAT_APP_ID";
}

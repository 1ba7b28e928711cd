/*
 * Holds one favourited item: its name, city, picture, numeric id and voice address. Only the
 * picture getter does work, expanding a non-empty stored value into a full URL.
 */
package com.valberix.guide.model.beans;

import com.valberix.baselib.net.interfaces.AbsHttpClient;

import cz.msebera.android.httpclient.util.TextUtils;

public class FavoriteViewPoint {

    private String objectName;  //收藏对象名称
    private String cityName;    //城市名称
    private String objectPicUrl;    //对象图片地址
    private int objectId;       //对象编号
    private String voiceUrl;    //语音地址

    public String getObjectName() {
        return objectName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getObjectPicUrl() {
        // Null or empty is returned as stored. Any other value goes through createUrl on every
        // call, while the field keeps the raw value given to setObjectPicUrl.
        if(!TextUtils.isEmpty(objectPicUrl))
            return AbsHttpClient.createUrl(objectPicUrl);
        return objectPicUrl;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setObjectPicUrl(String objectPicUrl) {
        this.objectPicUrl = objectPicUrl;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * Returned exactly as stored, with no createUrl expansion, unlike the picture.
     */
    public String getVoiceUrl() {
        return voiceUrl;
    }
}

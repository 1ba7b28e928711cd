/*
 * Describes one audio-guide entry that is both parsed from JSON and stored as a LitePal table row.
 * The JSON key "id" fills voiceId, which is a unique column and the key LocalIntroAudioManager
 * queries and deletes on. The picture address is expanded to a full URL on read, and instances
 * sort by the time they were saved.
 */
package com.valberix.guide.model.beans;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.valberix.baselib.net.interfaces.AbsHttpClient;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class IntroAudioBean extends DataSupport implements Serializable,Comparable<IntroAudioBean>{

    /**
     * The unique constraint keeps at most one row per voiceId, and the JSON key "id" is read into
     * this field.
     */
    @Column(unique = true)
    @JSONField (name = "id")
    private int voiceId;    //语音讲解对象id
    private String voiceName;   //语音名称
    private String voicePicUrl; //图片地址
    private String voiceUrl;    //语音地址
    private String cityName;    //城市名称
    private String voiceDetail; //语音介绍
    /**
     * Milliseconds from System.currentTimeMillis, set on a single save. It stays 0 when never
     * stamped, so such beans sort first.
     */
    private long savedTime; //保存的时间戳

    public int getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getVoicePicUrl() {
        // Non-empty values go through createUrl on each read; null or empty is returned as stored.
        if(!TextUtils.isEmpty(voicePicUrl))
            return AbsHttpClient.createUrl(voicePicUrl);
        return voicePicUrl;
    }

    public void setVoicePicUrl(String voicePicUrl) {
        this.voicePicUrl = voicePicUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceDetail() {
        return voiceDetail;
    }

    public void setVoiceDetail(String voiceDetail) {
        this.voiceDetail = voiceDetail;
    }

    public void setSavedTime(long savedTime) {
        this.savedTime = savedTime;
    }

    @Override
    public int compareTo(@NonNull IntroAudioBean o) {
        // Ascending by savedTime: a bean saved at 1000 sorts before one saved at 2000, and equal
        // times compare as 0. Long.compare avoids the overflow that subtracting the longs could
        // cause.
        return Long.compare(this.savedTime, o.savedTime);
    }
}

/*
 * Detail data for one scenic spot: its name, picture, id as a string, favourite flag and the voice
 * items attached to it. The outer class is not Serializable, while the nested VoiceListBean is.
 * Both picture getters expand non-empty values into full URLs through createUrl and leave null or
 * empty values as stored.
 */
package com.valberix.guide.model.beans;

import android.text.TextUtils;

import com.valberix.baselib.net.interfaces.AbsHttpClient;

import java.io.Serializable;
import java.util.List;

public class ViewPointDetailsBean {
    /**
     * 景点名称
     */
    private String viewName;
    /**
     * 景点图片的url
     */
    private String viewPicUrl;
    /**
     * 景点id
     */
    private String viewId;
    /**
     * 是否已收藏
     */
    private Boolean isCollection;

    /**
     * 该景点的讲解内容
     */
    private List<VoiceListBean> voiceList;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getViewPicUrl() {
        // Expanded through createUrl on each read; the field keeps the raw value.
        if(!TextUtils.isEmpty(viewPicUrl))
            return AbsHttpClient.createUrl(viewPicUrl);
        return viewPicUrl;
    }

    public void setViewPicUrl(String viewPicUrl) {
        this.viewPicUrl = viewPicUrl;
    }

    /**
     * The id is held as a String here, while ViewPointBean uses an int.
     */
    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * Boxed Boolean, so it is null when the source did not set it.
     */
    public Boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(Boolean isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * Returns the stored list itself, so caller changes show in this bean; it may be null.
     */
    public List<VoiceListBean> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<VoiceListBean> voiceList) {
        this.voiceList = voiceList;
    }

    /**
     * One voice clip in the spot's list, with its picture, title and numeric id; it is
     * Serializable on its own, unlike the outer class.
     */
    public static class VoiceListBean implements Serializable{
        /**
         * 语音所对应图片的url
         */
        private String voicePicUrl;
        /**
         * 语音名称(语音标题)
         */
        private String voiceName;
        /**
         * 语音id
         */
        private int voiceId;

        public String getVoicePicUrl() {
            // Non-empty values are expanded through createUrl on each read; null or empty is
            // returned unchanged.
            if(!TextUtils.isEmpty(voicePicUrl))
                return AbsHttpClient.createUrl(voicePicUrl);
            return voicePicUrl;
        }

        public void setVoicePicUrl(String voicePicUrl) {
            this.voicePicUrl = voicePicUrl;
        }

        public String getVoiceName() {
            return voiceName;
        }

        public void setVoiceName(String voiceName) {
            this.voiceName = voiceName;
        }

        public int getVoiceId() {
            return voiceId;
        }

        public void setVoiceId(int voiceId) {
            this.voiceId = voiceId;
        }
    }
}

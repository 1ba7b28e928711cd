/*
 * Serializable scenic-spot record whose getters choose between two alternative fields, so it reads
 * the same whichever field the source filled. Numeric fields default to -1 to mark them as not
 * set.
 */
package com.valberix.guide.model.beans;

import android.text.TextUtils;

import com.valberix.baselib.net.interfaces.AbsHttpClient;

import java.io.Serializable;

public class ViewPointBean implements Serializable {

    private String viewName;
    /**
     * -1 means unset; when viewCost is below 0, getViewCost falls back to adjust.
     */
    private float viewCost = -1;
    private float adjust = -1;
    private String viewPic;
    private String viewPicUrl;
    private int viewId = -1;
    private int id = -1;
    /**
     * Boxed Boolean, so it can be null when not provided; unboxing a null result throws
     * NullPointerException.
     */
    private Boolean isLock;

    public String getViewPic() {
        // viewPic is preferred over viewPicUrl. When both are null or empty, viewPic is returned
        // as stored.
        if (!TextUtils.isEmpty(this.viewPic)) {
            return AbsHttpClient.createUrl(this.viewPic);
        }else if (!TextUtils.isEmpty(this.viewPicUrl)) {
            return AbsHttpClient.createUrl(this.viewPicUrl);
        }
        return viewPic;
    }

    public void setViewPicUrl(String viewPicUrl){
        this.viewPicUrl = viewPicUrl;
    }

    public void setViewPic(String viewPic) {
        this.viewPic = viewPic;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public float getViewCost() {
        // Zero counts as set: viewCost 0 returns 0. viewCost -1 with adjust 30 returns 30, and
        // both unset returns -1.
        return viewCost >= 0 ? viewCost : adjust;
    }

    public void setViewCost(float viewCost) {
        this.viewCost = viewCost;
    }

    public void setAdjust(float adjust) {
        this.adjust = adjust;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getViewId() {
        // viewId 7 returns 7; viewId -1 with id 12 returns 12; both unset returns -1.
        return viewId >= 0 ? viewId : id;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public Boolean isIsLock() {
        return isLock;
    }

    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }
}

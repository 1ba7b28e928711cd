/*
 * Serializable holder for a downloaded view's name, city and picture address, with plain getters
 * and setters. Unlike most beans here, getViewPicUrl returns the address exactly as set, without
 * expanding it through createUrl.
 */
package com.valberix.guide.model.beans;

import java.io.Serializable;

public class MyDownloadedViewBean implements Serializable {
    private String viewName;
    private String cityName;
    private String viewPicUrl;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getViewPicUrl() {
        return viewPicUrl;
    }

    public void setViewPicUrl(String viewPicUrl) {
        this.viewPicUrl = viewPicUrl;
    }
}

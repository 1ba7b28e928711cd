package com.valberix.guide.pages.toolbarpage.interfaces;

import android.support.annotation.ColorInt;

/**
 * Colours of the window's bars for a page in immersive mode. 0 keeps the theme's colour.
 */
public class BarsColor {
    private final int statusBarColor;
    private final int navigationBarColor;

    public BarsColor(@ColorInt int statusBarColor, @ColorInt int navigationBarColor) {
        this.statusBarColor = statusBarColor;
        this.navigationBarColor = navigationBarColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }
}

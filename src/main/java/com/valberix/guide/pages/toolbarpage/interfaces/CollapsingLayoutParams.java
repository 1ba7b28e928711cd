/*
 * Carries one flag, whether the status bar is light. A Builder makes it: it starts from the
 * context theme's windowLightStatusBar, may override the flag, and then builds.
 */
package com.valberix.guide.pages.toolbarpage.interfaces;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * How the top of a toolbar page looks: whether the status bar is light (dark icons).
 */
public class CollapsingLayoutParams {
    private final boolean lightStatusBar;

    /**
     * The constructor is package-private, so code in other packages goes through with(context).
     */
    CollapsingLayoutParams(boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
    }

    /**
     * Starts from the context theme's windowLightStatusBar.
     */
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public boolean isLightStatusBar() {
        return lightStatusBar;
    }

    public static class Builder {
        private boolean lightStatusBar;

        Builder(Context context) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.windowLightStatusBar});
            // False when the theme does not set the attribute.
            lightStatusBar = a.getBoolean(0, false);
            a.recycle();
        }

        public Builder isLightStatusBar(boolean lightStatusBar) {
            this.lightStatusBar = lightStatusBar;
            return this;
        }

        public CollapsingLayoutParams build() {
            return new CollapsingLayoutParams(lightStatusBar);
        }
    }
}

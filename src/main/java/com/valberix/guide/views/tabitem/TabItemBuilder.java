/*
 * Collects resource ids and a badge flag; build then creates a BaseTabItem through
 * BaseTabItem_.build and applies all of them in one pass, returning it as an ITabItemController.
 * Each setter returns the builder so calls can chain, and build can be called again to make
 * another item with the same values.
 */
package com.valberix.guide.views.tabitem;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class TabItemBuilder {
    Context context;
    private int iconDrawableResId;
    private int captionStringResId;
    private int captionColorResId;
    private int badgeDrawableResId;

    private boolean badgeOnOff;


    public TabItemBuilder(Context context) {
        this.context = context;
    }


    public TabItemBuilder setIconDrawable(@DrawableRes int drawableResId) {
        this.iconDrawableResId = drawableResId;
        return this;
    }

    public TabItemBuilder setCaption(@StringRes int stringResId) {
        this.captionStringResId = stringResId;
        return this;

    }

    public TabItemBuilder setCaptionColor(@ColorRes int colorResId) {
        this.captionColorResId = colorResId;
        return this;

    }

    public TabItemBuilder setBadgeDrawable(@DrawableRes int badgeDrawableResId) {
        this.badgeDrawableResId = badgeDrawableResId;
        return this;
    }

    public TabItemBuilder setBadge(boolean onOff) {
        this.badgeOnOff = onOff;
        return this;
    }


    public ITabItemController build() {
        // BaseTabItem_.build has already inflated the layout, so the setters below reach real
        // views instead of skipping null fields.
        BaseTabItem baseTabItem = BaseTabItem_.build(context);
        baseTabItem.setDrawable(iconDrawableResId);
        baseTabItem.setBadgeDrawable(badgeDrawableResId);
        baseTabItem.setCaption(captionStringResId);
        baseTabItem.setCaptionColor(captionColorResId);
        baseTabItem.setBadge(badgeOnOff);
        return baseTabItem;
    }

}

/*
 * What a container needs from one tab: resource-id setters for the icon, caption, caption color
 * and badge image, badge visibility, Checkable state for radio-group selection, and asView to get
 * the view to add.
 */
package com.valberix.guide.views.tabitem;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Checkable;

public interface ITabItemController extends Checkable {
    void setDrawable(@DrawableRes int iconDrawableResId);

    void setCaption(@StringRes int caption);

    void setCaptionColor(@ColorRes int captionColor);

    void setBadgeDrawable(@DrawableRes int badgeDrawableResId);

    void setBadge(boolean onOff);

    /**
     * @return itemView's view
     */
    View asView();
}

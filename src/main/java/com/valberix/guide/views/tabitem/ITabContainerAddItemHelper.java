package com.valberix.guide.views.tabitem;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * Adds items built from resources. The shorter overloads leave out the caption color and the badge
 * drawable, and CommonTabItemContainer fills in defaults for them. The badge flag sets only the
 * initial state; change it later with setBadgeByInde.
 */
public interface ITabContainerAddItemHelper {
    /**
     * @param iconDrawableResId   当item为Checked与非Checked状态的图标，根据Drawable xml 确认RES的状态。故只有一个参数。
     * @param captionStringResId  文本的字符串资源ID
     * @param captionColorResId   文本的颜色的RES,可以为ColorStateList。
     * @param badgeDrawableResId  Badge的图标
     * @param defaultBadgeOnOff    设置Item时的Badge的默认状态
     */
    void addTabItem(@DrawableRes int iconDrawableResId, @StringRes int captionStringResId, @ColorRes int
            captionColorResId, @DrawableRes int badgeDrawableResId, boolean defaultBadgeOnOff);

    /**
     * @param iconDrawableResId   当item为Checked与非Checked状态的图标，根据Drawable xml 确认RES的状态。故只有一个参数。
     * @param captionStringResId  文本的字符串资源ID
     * @param captionColorResId   文本的颜色的RES,可以为ColorStateList。
     * @param defaultBadgeOnOff    设置Item时的Badge的默认状态
     */
    void addTabItem(@DrawableRes int iconDrawableResId, @StringRes int captionStringResId, @ColorRes int
            captionColorResId, boolean defaultBadgeOnOff);
    /**
     * @param iconDrawableResId   当item为Checked与非Checked状态的图标，根据Drawable xml 确认RES的状态。故只有一个参数。
     * @param captionStringResId  文本的字符串资源ID
     * @param defaultBadgeOnOff    设置Item时的Badge的默认状态
     */
    void addTabItem(@DrawableRes int iconDrawableResId, @StringRes int
            captionStringResId, boolean defaultBadgeOnOff);

}

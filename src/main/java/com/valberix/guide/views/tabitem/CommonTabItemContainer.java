/*
 * A concrete tab container whose ITabContainerAddItemHelper turns resource ids into tab items. The
 * shorter addTabItem overloads fill in defaults, R.color.text_color for the caption and
 * R.drawable.ic_badge for the badge, and pass down to the full overload. The full overload builds
 * a BaseTabItem through TabItemBuilder and adds it with the container controller at the end of the
 * row.
 */
package com.valberix.guide.views.tabitem;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;

import com.valberix.guide.R;

public class CommonTabItemContainer extends BaseTabItemContainer {

    ITabContainerAddItemHelper iTabContainerAddItemHelper;

    public CommonTabItemContainer(Context context) {
        this(context, null);
    }

    /**
     * The helper is created here rather than at its field so it can capture this constructor's
     * context for TabItemBuilder; the one-argument constructor also arrives here, with null attrs.
     */
    public CommonTabItemContainer(final Context context, AttributeSet attrs) {
        super(context, attrs);
        iTabContainerAddItemHelper = new ITabContainerAddItemHelper() {

            @Override
            public void addTabItem(@DrawableRes int iconDrawableResId, @StringRes int captionStringResId, boolean
                    badgeOnOff) {
                addTabItem(iconDrawableResId, captionStringResId, R.color.text_color, badgeOnOff);
            }

            @Override
            public void addTabItem(@DrawableRes int iconDrawableResId, @StringRes int captionStringResId,
                                   @ColorRes int captionColorResId, boolean badgeOnOff) {
                addTabItem(iconDrawableResId, captionStringResId, captionColorResId, R.drawable.ic_badge, badgeOnOff);
            }

            @Override
            public void addTabItem(@DrawableRes int iconDrawableResId, @StringRes int captionStringResId,
                                   @ColorRes int captionColorResId, @DrawableRes int badgeDrawableResId, boolean badgeOnOff) {
                getiTabItemContainerController().addTabItem(new TabItemBuilder(context).setIconDrawable(iconDrawableResId)
                        .setCaption(captionStringResId).setCaptionColor(captionColorResId).setBadgeDrawable(badgeDrawableResId).setBadge(badgeOnOff)
                        .build());
            }
        };
    }

    public ITabContainerAddItemHelper getTabContainerAddItemHelper() {
        return iTabContainerAddItemHelper;
    }
}

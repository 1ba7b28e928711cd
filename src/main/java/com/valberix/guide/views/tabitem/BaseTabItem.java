/*
 * A LinearLayout tab cell showing an icon, a caption and a badge image, which implements
 * ITabItemController so containers can drive it through that interface. The three child view
 * fields start null and are filled by the BaseTabItem_ subclass once the view_base_tab_item layout
 * is inflated, and until then each setter does nothing. Checked state is pushed to both caption
 * and icon but read back from the icon alone, and toggle flips that icon state.
 */
package com.valberix.guide.views.tabitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valberix.baselib.gui.views.CheckableImageView;
import com.valberix.guide.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_base_tab_item)
public class BaseTabItem extends LinearLayout implements ITabItemController {
    @ViewById
    CheckableImageView icon;
    @ViewById
    CheckedTextView caption;
    @ViewById
    ImageView badge;

    public BaseTabItem(@NonNull Context context) {
        this(context, null);
    }

    public BaseTabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTabItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setDrawable(@DrawableRes int iconDrawableResId) {
        if (icon != null) {
            icon.setImageResource(iconDrawableResId);
        }
    }

    @Override
    public void setCaption(@StringRes int captionStringResId) {
        if (caption != null) {
            caption.setText(captionStringResId);
        }
    }

    @Override
    public void setCaptionColor(@ColorRes int captionColorResId) {
        if (caption != null) {
            // getColorStateList handles both a plain color and a selector resource; if it returns
            // null, the single color from getColor is wrapped in a ColorStateList so the caption
            // still gets a color.
            ColorStateList colorStateList = getContext().getResources().getColorStateList(captionColorResId);
            caption.setTextColor(colorStateList == null ? ColorStateList.valueOf(getContext().getResources().getColor
                    (captionColorResId)) : colorStateList);
        }
    }

    @Override
    public void setBadgeDrawable(@DrawableRes int badgeDrawableResId) {
        if (badge != null) {
            badge.setImageResource(badgeDrawableResId);
        }
    }

    @Override
    public void setBadge(boolean badgeOnOff) {
        if (badge != null) {
            // GONE rather than INVISIBLE, so a hidden badge takes no space in the layout.
            badge.setVisibility(badgeOnOff ? VISIBLE : GONE);
        }
    }

    @Override
    public View asView() {
        // The tab is its own view, so a container can add it as a child directly.
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        // Caption and icon are set together so text and image always show the same state; the
        // caption check alone decides whether either is updated.
        if (caption != null) {
            caption.setChecked(checked);
            icon.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        // Reads only the icon, which relies on setChecked keeping caption and icon in step.
        return icon.isChecked();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}

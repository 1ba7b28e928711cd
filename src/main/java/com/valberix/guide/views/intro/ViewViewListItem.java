/*
 * Shows a view point as a list row with its name, price and cover image. setViewPointBean stores
 * the bean and calls updateContent. updateContent also runs once the views are bound, and it draws
 * nothing while the bean is null. The cover URL comes from the overridable getViewPicUrl.
 */
package com.valberix.guide.views.intro;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.guide.R;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.utils.PicassoHelp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_view_list_item)
public class ViewViewListItem extends FrameLayout {
    @ViewById
    ImageView coverImageView;

    @ViewById
    TextView titleTextView;

    @ViewById
    TextView priceTextView;

    ViewPointBean viewPointBean;

    public ViewViewListItem(@NonNull Context context) {
        super(context);
    }

    public ViewViewListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewViewListItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    protected void updateContent() {
        // Only the bean is checked here, not the views. setViewPointBean must therefore be called
        // after the views are bound.
        if(viewPointBean != null) {
            titleTextView.setText(viewPointBean.getViewName());
            // Formats the cost with two decimals. For example, a cost of 12 shows as "¥12.00".
            priceTextView.setText(String.format("¥%.2f", viewPointBean.getViewCost()));
            String viewPicUrl = getViewPicUrl();
            if(!TextUtils.isEmpty(viewPicUrl)) {
                // The cover is loaded as is, without cropping or resizing.
                PicassoHelp.load(viewPicUrl).into(coverImageView);
            }
        }
    }

    /**
     * Returns an empty string when there is no bean. That makes updateContent skip the image load.
     */
    protected String getViewPicUrl() {
        return viewPointBean == null ? "" : viewPointBean.getViewPic();
    }

    public ViewPointBean getViewPointBean() {
        return viewPointBean;
    }

    /**
     * Replaces the bean and redraws the row at once.
     */
    public void setViewPointBean(ViewPointBean viewPointBean) {
        this.viewPointBean = viewPointBean;
        updateContent();
    }
}

package com.valberix.guide.pages.toolbarpage.interfaces;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds a toolbar page's action bar and colours the window's bars for it.
 */
public interface IToolbarPageSetup {

    /**
     * Fills the action bar with the bar (left button, title, right button) and puts the page's own
     * layout, if not 0, in its middle over the title.
     */
    void setupActionBar(ViewGroup actionBarView, @LayoutRes int actionBarLayoutId);

    void setTitle(CharSequence title);

    /**
     * 0 hides the button.
     */
    void setLeftImageButton(@DrawableRes int imageResId, View.OnClickListener listener);

    /**
     * 0 hides the button.
     */
    void setRightImageButton(@DrawableRes int imageResId, View.OnClickListener listener);

    View getRightImageButton();

    /**
     * Called whenever the page comes into sight: immersive pages get their bars colour, the others
     * the theme's.
     */
    void setupBars(Activity activity, IToolbarPage page);
}

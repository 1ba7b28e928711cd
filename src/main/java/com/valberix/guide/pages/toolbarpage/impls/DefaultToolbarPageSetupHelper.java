/*
 * Inflates the shared toolbar layout into the page's action bar container, keeps its title and two
 * buttons, and updates them on request. setupActionBar must run first to fill those fields;
 * setTitle and the button setters read them afterwards. setupBars also uses barView and
 * titleTextView to tint the bar in immersive mode. It picks each window bar colour from the page's
 * BarsColor, falls back to the theme's, and on Android M and later sets the status bar icon style.
 */
package com.valberix.guide.pages.toolbarpage.impls;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.guide.R;
import com.valberix.guide.pages.toolbarpage.interfaces.BarsColor;
import com.valberix.guide.pages.toolbarpage.interfaces.CollapsingLayoutParams;
import com.valberix.guide.pages.toolbarpage.interfaces.IToolbarPage;
import com.valberix.guide.pages.toolbarpage.interfaces.IToolbarPageSetup;

/**
 * The bar is R.layout.action_bar_toolbar_page. The views stay null for a page that builds its bar
 * without this helper; the calls on them then do nothing.
 */
public class DefaultToolbarPageSetupHelper implements IToolbarPageSetup {
    View barView;
    TextView titleTextView;
    ImageView leftImageButton;
    ImageView rightImageButton;

    @Override
    public void setupActionBar(ViewGroup actionBarView, int actionBarLayoutId) {
        LayoutInflater inflater = LayoutInflater.from(actionBarView.getContext());
        // Inflating with the container as parent but not attached gives the bar's root layout
        // params that suit the container; it is then added explicitly.
        barView = inflater.inflate(R.layout.action_bar_toolbar_page, actionBarView, false);
        actionBarView.addView(barView);
        titleTextView = barView.findViewById(R.id.actionBarTitleTextView);
        leftImageButton = barView.findViewById(R.id.actionBarLeftButton);
        rightImageButton = barView.findViewById(R.id.actionBarRightButton);
        if (actionBarLayoutId != 0) {
            // attachToRoot true puts the page's layout straight into the centre layout; an id of 0
            // skips this step.
            inflater.inflate(actionBarLayoutId, (ViewGroup) barView.findViewById(R.id.actionBarCenterLayout), true);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    @Override
    public void setLeftImageButton(int imageResId, View.OnClickListener listener) {
        setupImageButton(leftImageButton, imageResId, listener);
    }

    @Override
    public void setRightImageButton(int imageResId, View.OnClickListener listener) {
        setupImageButton(rightImageButton, imageResId, listener);
    }

    private static void setupImageButton(ImageView button, int imageResId, View.OnClickListener listener) {
        if (button != null) {
            // 0 hides the button and leaves its old image and listener in place; a non-zero id
            // shows it and replaces both.
            button.setVisibility(imageResId == 0 ? View.GONE : View.VISIBLE);
            if (imageResId != 0) {
                button.setImageResource(imageResId);
                button.setOnClickListener(listener);
            }
        }
    }

    @Override
    public View getRightImageButton() {
        return rightImageButton;
    }

    @Override
    public void setupBars(Activity activity, IToolbarPage page) {
        // Window bar colours need API 21; on older versions the window keeps what the theme gave.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // A page outside immersive mode gets null here, so both colours come from the theme and
        // the bar itself is left alone.
        BarsColor barsColor = page.supportImmersiveMode() ? page.getBarsColor() : null;
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.statusBarColor,
                android.R.attr.navigationBarColor});
        // A 0 in BarsColor counts as unset; e.g. BarsColor(red, 0) gives a red status bar and the
        // theme's navigation bar colour, or black if the theme defines none.
        int statusBarColor = barsColor != null && barsColor.getStatusBarColor() != 0
                ? barsColor.getStatusBarColor() : a.getColor(0, Color.BLACK);
        int navigationBarColor = barsColor != null && barsColor.getNavigationBarColor() != 0
                ? barsColor.getNavigationBarColor() : a.getColor(1, Color.BLACK);
        // The attribute array is recycled only after both colours have been read from it.
        a.recycle();
        Window window = activity.getWindow();
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        // In immersive mode the bar takes the status bar's colour, so the two look like one.
        if (barsColor != null && barView != null) {
            barView.setBackgroundColor(statusBarColor);
            titleTextView.setTextColor(Color.WHITE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CollapsingLayoutParams params = page.getCollapsingLayoutParams();
            // A page with no params of its own uses the theme's windowLightStatusBar through a
            // default builder.
            boolean light = (params != null ? params : CollapsingLayoutParams.with(activity).build()).isLightStatusBar();
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // Only the light status bar flag is switched, so dark icons on a light bar, and any
            // other system UI flags are kept.
            decorView.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

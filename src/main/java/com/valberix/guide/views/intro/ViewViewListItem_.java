/*
 * Subclass that inflates view_view_list_item and binds the cover, title and price views declared
 * on ViewViewListItem. Each constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates once and notifies that notifier, which calls onViewChanged to look up
 * the three views and redraw. The static build methods construct an instance and call
 * onFinishInflate, so rows created in code come back with their views bound. No click handling is
 * wired here.
 */
package com.valberix.guide.views.intro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.guide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewViewListItem_ extends ViewViewListItem implements HasViews, OnViewChangedListener {
    /**
     * Ensures inflation happens only once, even when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewViewListItem_(Context context) {
        super(context);
        init_();
    }

    public ViewViewListItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewViewListItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewViewListItem build(Context context) {
        ViewViewListItem_ instance = new ViewViewListItem_(context);
        // Without this call a row built in code would have no child views, and updateContent would
        // find its fields null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_view_list_item, this);
            // Notifying after inflation makes findViewById in onViewChanged see the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier current so the listener registers with it,
        // then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails only where the caller assigns
        // it.
        return (T) findViewById(id);
    }

    public static ViewViewListItem build(Context context, AttributeSet attrs) {
        ViewViewListItem_ instance = new ViewViewListItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewViewListItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewViewListItem_ instance = new ViewViewListItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        coverImageView = hasViews.internalFindViewById(R.id.coverImageView);
        titleTextView = hasViews.internalFindViewById(R.id.titleTextView);
        priceTextView = hasViews.internalFindViewById(R.id.priceTextView);
        // Draws any bean that was already set now that all three views are bound. If no bean is
        // set, it does nothing.
        updateContent();
    }
}

/*
 * Subclass that inflates the row layout and binds the fields and click handler declared on
 * ViewPointAudioListItem. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate inflates view_point_audio_list_item once and notifies
 * that notifier, which calls onViewChanged. onViewChanged looks up the views, attaches the
 * container's click listener and calls updateContent. The static build methods construct an
 * instance and call onFinishInflate, so rows created in code come back ready to use.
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

public final class ViewPointAudioListItem_ extends ViewPointAudioListItem implements HasViews, OnViewChangedListener {

    /**
     * Ensures inflation happens only once, even when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewPointAudioListItem_(Context context) {
        super(context);
        init_();
    }

    public ViewPointAudioListItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewPointAudioListItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewPointAudioListItem build(Context context) {
        ViewPointAudioListItem_ instance = new ViewPointAudioListItem_(context);
        // The constructor does not inflate anything. This call inflates the layout and binds the
        // views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_point_audio_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands there, then restores the
        // previous notifier so that registrations by other views are not redirected.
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

    public static ViewPointAudioListItem build(Context context, AttributeSet attrs) {
        ViewPointAudioListItem_ instance = new ViewPointAudioListItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewPointAudioListItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewPointAudioListItem_ instance = new ViewPointAudioListItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        thumbnail = hasViews.internalFindViewById(R.id.thumbnail);
        titleTextView = hasViews.internalFindViewById(R.id.titleTextView);
        View view_container = hasViews.internalFindViewById(R.id.container);
        // If the layout has no container, no listener is attached and taps on the row do nothing.
        if (view_container != null) {
            view_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewPointAudioListItem_.this.onAudioListItemClicked();
                }
            });
        }
        // Runs after every field is bound, so a bean that was set earlier is drawn now.
        updateContent();
    }
}

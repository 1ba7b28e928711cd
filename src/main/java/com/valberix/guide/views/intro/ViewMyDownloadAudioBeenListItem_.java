/*
 * Inflates the downloaded-audio row layout into itself, binds the cover, title, city and play
 * views, routes play taps to onPlayView, and then calls updateUis. Construction registers the
 * instance on its own notifier. The single guarded inflation in onFinishInflate fires that
 * notifier, which reaches onViewChanged.
 */
package com.valberix.guide.views.intro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valberix.guide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewMyDownloadAudioBeenListItem_ extends ViewMyDownloadAudioBeenListItem implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation when onFinishInflate runs both from build() and from the
     * framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewMyDownloadAudioBeenListItem_(Context context) {
        super(context);
        init_();
    }

    public ViewMyDownloadAudioBeenListItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewMyDownloadAudioBeenListItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Code construction does not trigger onFinishInflate, so build calls it to have the views
     * inflated and bound before returning.
     */
    public static ViewMyDownloadAudioBeenListItem build(Context context) {
        ViewMyDownloadAudioBeenListItem_ instance = new ViewMyDownloadAudioBeenListItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_my_download_audio_bean_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the static notifier in and back out puts this listener on the instance's own
        // notifier and restores the notifier of any view still being built around it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ViewMyDownloadAudioBeenListItem build(Context context, AttributeSet attrs) {
        ViewMyDownloadAudioBeenListItem_ instance = new ViewMyDownloadAudioBeenListItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewMyDownloadAudioBeenListItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewMyDownloadAudioBeenListItem_ instance = new ViewMyDownloadAudioBeenListItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        coverImageView = hasViews.internalFindViewById(R.id.coverImageView);
        titleTextView = hasViews.internalFindViewById(R.id.titleTextView);
        cityTextView = hasViews.internalFindViewById(R.id.cityTextView);
        playButton = hasViews.internalFindViewById(R.id.playButton);
        // Only the play button gets a handler; a layout without that id leaves playButton null,
        // which the playback callbacks check before use.
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPlayView();
                }
            });
        }
        // No item is bound yet on a fresh row, so this changes nothing until setIntroAudioBean
        // runs.
        updateUis();
    }
}

/*
 * Inflates the favorite row layout into itself, looks up the child views, wires the delete,
 * content and play areas to the parent's handlers, and then calls updateUis. Each constructor
 * registers the instance on its own change notifier. onFinishInflate inflates once and fires that
 * notifier, which leads to onViewChanged.
 */
package com.valberix.guide.views.intro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valberix.guide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewFavoriteViewListItem_ extends ViewFavoriteViewListItem implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation so that a later onFinishInflate call, from build() or from the
     * framework after XML inflation, does not inflate the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewFavoriteViewListItem_(Context context) {
        super(context);
        init_();
    }

    public ViewFavoriteViewListItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewFavoriteViewListItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewFavoriteViewListItem build(Context context) {
        ViewFavoriteViewListItem_ instance = new ViewFavoriteViewListItem_(context);
        // Constructing a view in code never triggers onFinishInflate, so build calls it to inflate
        // and bind the views before returning.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_favorite_view_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped in and then restored around registration. This puts the
        // listener on this view's own notifier and gives any outer view still being built its
        // notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of another type under the id fails with ClassCastException
        // where the result is assigned.
        return (T) findViewById(id);
    }

    public static ViewFavoriteViewListItem build(Context context, AttributeSet attrs) {
        ViewFavoriteViewListItem_ instance = new ViewFavoriteViewListItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewFavoriteViewListItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewFavoriteViewListItem_ instance = new ViewFavoriteViewListItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        coverImageView = hasViews.internalFindViewById(R.id.coverImageView);
        titleTextView = hasViews.internalFindViewById(R.id.titleTextView);
        cityTextView = hasViews.internalFindViewById(R.id.cityTextView);
        playButton = hasViews.internalFindViewById(R.id.playButton);
        View _id_deleteView = hasViews.internalFindViewById(R.id.deleteView);
        View _id_contentView = hasViews.internalFindViewById(R.id.contentView);
        // The delete and content areas are kept only as locals; if either id is absent from the
        // layout, that tap simply has no handler.
        if (_id_deleteView != null) {
            _id_deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDeleteView();
                }
            });
        }
        if (_id_contentView != null) {
            _id_contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onContentView();
                }
            });
        }
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPlayView();
                }
            });
        }
        // Runs after every field is set; on a fresh row no entry is bound yet, so it changes
        // nothing.
        updateUis();
    }
}

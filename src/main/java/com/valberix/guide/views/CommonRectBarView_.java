/*
 * Subclass that inflates the bar's layout into itself, finds the three children and fills them.
 * Each constructor registers the instance with its own change notifier. onFinishInflate then
 * inflates the layout once and notifies, which runs onViewChanged to bind the children and call
 * updateContent. The build methods construct an instance and call onFinishInflate at once, for use
 * from code.
 */
package com.valberix.guide.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.guide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonRectBarView_
    extends CommonRectBarView
    implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since onFinishInflate can run from build and again from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommonRectBarView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_common_rect_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static CommonRectBarView build(Context context) {
        CommonRectBarView_ instance = new CommonRectBarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public CommonRectBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CommonRectBarView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CommonRectBarView build(Context context, AttributeSet attrs) {
        CommonRectBarView_ instance = new CommonRectBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CommonRectBarView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CommonRectBarView_ instance = new CommonRectBarView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register itself as its listener.
        // It then restores the previous notifier so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleTextView = hasViews.internalFindViewById(R.id.titleTextView);
        descTextView = hasViews.internalFindViewById(R.id.descTextView);
        rightArrowImageView = hasViews.internalFindViewById(R.id.rightArrowImageView);
        // Runs after the three fields are assigned, so the values parsed from attributes reach the
        // views.
        updateContent();
    }

}

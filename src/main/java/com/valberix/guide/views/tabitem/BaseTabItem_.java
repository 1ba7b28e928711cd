/*
 * A BaseTabItem subclass that inflates view_base_tab_item into itself and fills the icon, caption
 * and badge fields. Each constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged to
 * look up the three views by id. The static build methods construct an instance and call
 * onFinishInflate directly, so items made in code are ready to use on return.
 */
package com.valberix.guide.views.tabitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valberix.guide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseTabItem_
        extends BaseTabItem
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BaseTabItem_(Context context) {
        super(context);
        init_();
    }

    public BaseTabItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BaseTabItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static BaseTabItem build(Context context) {
        BaseTabItem_ instance = new BaseTabItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice if onFinishInflate runs more than
        // once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_base_tab_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only while registering and the previous one is
        // then restored, so the listener is attached to onViewChangedNotifier_ alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static BaseTabItem build(Context context, AttributeSet attrs) {
        BaseTabItem_ instance = new BaseTabItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BaseTabItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        BaseTabItem_ instance = new BaseTabItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        icon = hasViews.internalFindViewById(R.id.icon);
        caption = hasViews.internalFindViewById(R.id.caption);
        badge = hasViews.internalFindViewById(R.id.badge);
    }

}

/*
 * Subclass that builds the income row from its layout. Constructors register the instance as the
 * listener of a private notifier. onFinishInflate inflates the layout a single time and fires that
 * notifier. onViewChanged then looks up the date, title and number views and refreshes the
 * content. The static build methods construct a row and finish inflation immediately, giving a
 * ready row from code.
 */
package com.valberix.guide.views.inoutcome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valberix.guide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InOutComeListItem_
    extends InOutComeListItem
    implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so any later call skips inflation and only runs the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InOutComeListItem_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_in_out_come_list_item, this);
            // Fires only after inflation, so the ids looked up in onViewChanged exist as children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static InOutComeListItem build(Context context) {
        InOutComeListItem_ instance = new InOutComeListItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public InOutComeListItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InOutComeListItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static InOutComeListItem build(Context context, AttributeSet attrs) {
        InOutComeListItem_ instance = new InOutComeListItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InOutComeListItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        InOutComeListItem_ instance = new InOutComeListItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // registerOnViewChangedListener acts on whichever notifier is current, hence the temporary
        // swap and restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast where the caller's assignment picks T. A wrong view type fails at that
        // assignment with a ClassCastException.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dateTv = hasViews.internalFindViewById(R.id.dateTv);
        titleTv = hasViews.internalFindViewById(R.id.titleTv);
        numberTv = hasViews.internalFindViewById(R.id.numberTv);
        updateContent();
    }

}

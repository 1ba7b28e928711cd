package com.valberix.baselib.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * LinearLayout that acts as a radio group for any child views: a click on a child checks it and
 * unchecks the others. Checkable children get setChecked, others setSelected.
 */
public class CheckableViewsRadioGroup extends LinearLayout implements ICheckableRadioGroup {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableViewsRadioGroup group, int checkedId);
    }

    private View mCheckedView;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckableViewsRadioGroup(Context context) {
        super(context);
    }

    public CheckableViewsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told only when the checked child changes; null stops telling.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(this::checkView);
        // A child that comes checked (for example from the layout) becomes the checked one.
        if (child instanceof Checkable && ((Checkable) child).isChecked()) {
            checkView(child);
        }
    }

    @Override
    public void check(int id) {
        View view = null;
        for (int i = 0; i < getChildCount() && id != View.NO_ID; i++) {
            if (getChildAt(i).getId() == id) {
                view = getChildAt(i);
                break;
            }
        }
        checkView(view);
    }

    @Override
    public void checkByIndex(int index) {
        checkView(index >= 0 && index < getChildCount() ? getChildAt(index) : null);
    }

    @Override
    public int getCheckedId() {
        return getCheckedIndex() < 0 ? View.NO_ID : mCheckedView.getId();
    }

    /**
     * -1 also after the checked child was removed.
     */
    @Override
    public int getCheckedIndex() {
        return mCheckedView == null ? -1 : indexOfChild(mCheckedView);
    }

    @Override
    public void clearCheck() {
        checkView(null);
    }

    private void checkView(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(child == view);
            } else {
                child.setSelected(child == view);
            }
        }
        if (view != mCheckedView) {
            mCheckedView = view;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, getCheckedId());
            }
        }
    }
}

package com.valberix.baselib.gui.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valberix.baselib.app.BaseApplication;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of every page. Its view is an action bar over the page's own view; the page is told when it
 * joins and leaves the page stack, each time it comes into sight, and when the user goes back.
 */
public abstract class PageFragmentation extends SupportFragment implements IActionBarPage {
    private boolean mFirstResume = true;
    private boolean mInStack;
    private boolean mAwaitingLayout;

    public abstract View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onSetuptActionBar(ViewGroup actionBarView) {
    }

    /**
     * Called each time the page comes into sight; firstTime only the first time.
     */
    public void onResumePage(boolean firstTime) {
    }

    public void onAddedToStack() {
    }

    public void onRemoveFromStack() {
    }

    /**
     * Called when the user goes back from this page. Returning true means the page dealt with it;
     * false lets the activity pop the page.
     */
    public boolean onGoPreviousPage() {
        return false;
    }

    /**
     * The page's activity, or the current one while the page is not attached.
     */
    public Activity getSafeActivity() {
        Activity activity = getActivity();
        return activity != null ? activity : BaseApplication.getCurrentActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInStack = true;
        onAddedToStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout actionBarView = new FrameLayout(inflater.getContext());
        root.addView(actionBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View pageView = onCreatePageView(inflater, root, savedInstanceState);
        if (pageView != null) {
            root.addView(pageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        // After the page view, since pages choose their bar while creating it.
        onSetuptActionBar(actionBarView);
        return root;
    }

    /**
     * The first time waits for the page's first layout pass, since some views make their content
     * only then (a ViewPager creates its pages' fragments on layout).
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        View view = getView();
        if (mFirstResume && view != null && !ViewCompat.isLaidOut(view)) {
            if (!mAwaitingLayout) {
                mAwaitingLayout = true;
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mAwaitingLayout = false;
                        if (isSupportVisible()) {
                            resumePage();
                        }
                    }
                });
            }
            return;
        }
        resumePage();
    }

    private void resumePage() {
        boolean firstTime = mFirstResume;
        mFirstResume = false;
        onResumePage(firstTime);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A popped page leaves the stack here; its onDestroy may wait for the pop animation.
        if (isRemoving()) {
            leaveStack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leaveStack();
    }

    private void leaveStack() {
        if (mInStack) {
            mInStack = false;
            onRemoveFromStack();
        }
    }
}

// Stand-in for the Fragmentation library's SupportFragment: a support Fragment that tells when the
// user can see it (onSupportVisible / onSupportInvisible) and that loads, shows and hides child
// fragments. It is visible while it is resumed, not hidden, its pager's current item and, inside
// another SupportFragment, while that parent is visible.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    private boolean mSupportVisible;

    /**
     * The anims this fragment plays when it is started or popped, and when it switches its
     * children. null takes the activity's.
     */
    protected FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) {
            dispatchSupportVisible();
        }
    }

    /**
     * Works the visibility out again and, when it changed, reports it here and to the children.
     */
    void dispatchSupportVisible() {
        Fragment parent = getParentFragment();
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).isSupportVisible());
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).dispatchSupportVisible();
            }
        }
    }

    /**
     * Adds the children to the container of this fragment's view; all but the one at showPosition
     * start hidden.
     */
    public void loadMultipleRootFragment(@IdRes int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i]);
            if (i != showPosition) {
                ft.hide(fragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows the child and hides every other child, with this fragment's anims.
     */
    public void showHideFragment(SupportFragment show) {
        FragmentAnimator animator = onCreateFragmentAnimator();
        if (animator == null && getActivity() instanceof SupportActivity) {
            animator = ((SupportActivity) getActivity()).onCreateFragmentAnimator();
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (animator != null) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit());
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child != show) {
                ft.hide(child);
            }
        }
        ft.show(show).commitAllowingStateLoss();
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child.getClass() == fragmentClass) {
                return fragmentClass.cast(child);
            }
        }
        return null;
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : getView();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}

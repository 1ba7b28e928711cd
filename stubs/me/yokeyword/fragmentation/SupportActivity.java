// Stand-in for the Fragmentation library's SupportActivity: keeps a stack of SupportFragments in one
// container of the support FragmentManager. A start adds the new fragment and hides the one below,
// a pop removes the top and shows the one below again; each plays the FragmentAnimator's anims.
// Transactions are committed allowing state loss, so they run once the main looper gets to them.
package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    /**
     * The fragments of the stack, bottom first. It is updated at once, before the committed
     * transaction runs, so several calls in a row see the stack they leave.
     */
    private final ArrayList<SupportFragment> mStack = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mContainerId;

    /**
     * The anims of fragments that make none of their own. The default plays nothing.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator(0, 0, 0, 0);
    }

    /**
     * After a restore the FragmentManager has brought the stack back; it is taken over and the new
     * root is not added.
     */
    public void loadRootFragment(@IdRes int containerId, SupportFragment root) {
        mContainerId = containerId;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportFragment && fragment.getId() == containerId) {
                mStack.add((SupportFragment) fragment);
            }
        }
        if (mStack.isEmpty()) {
            mStack.add(root);
            getSupportFragmentManager().beginTransaction().add(containerId, root).commitAllowingStateLoss();
        }
    }

    public SupportFragment getTopFragment() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    /**
     * Puts the fragment on top of the stack and hides the one below it.
     */
    public void start(SupportFragment to, boolean animated) {
        SupportFragment top = getTopFragment();
        FragmentTransaction ft = beginTransaction(animated ? animatorOf(to) : null, false);
        ft.add(mContainerId, to);
        if (top != null) {
            ft.hide(top);
        }
        ft.commitAllowingStateLoss();
        mStack.add(to);
    }

    /**
     * Puts the fragment in place of the top one, which is removed.
     */
    public void startWithPop(SupportFragment to, boolean animated) {
        SupportFragment top = getTopFragment();
        FragmentTransaction ft = beginTransaction(animated ? animatorOf(to) : null, false);
        if (top != null) {
            ft.remove(top);
            mStack.remove(top);
        }
        ft.add(mContainerId, to).commitAllowingStateLoss();
        mStack.add(to);
    }

    /**
     * Removes the top fragment; the root is never popped.
     */
    public void pop() {
        popToSize(mStack.size() - 1);
    }

    /**
     * Pops every fragment above the topmost one of the given class, and that one too when
     * includeTarget is set. afterPop, if any, runs once the pop has been carried out.
     */
    public void popTo(Class<?> targetClass, boolean includeTarget, Runnable afterPop) {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (mStack.get(i).getClass() == targetClass) {
                popToSize(includeTarget ? i : i + 1);
                break;
            }
        }
        if (afterPop != null) {
            // Posted after the commit, so it runs after the transaction on the same looper.
            mHandler.post(afterPop);
        }
    }

    private void popToSize(int size) {
        if (size < 1 || size >= mStack.size()) {
            return;
        }
        FragmentTransaction ft = beginTransaction(animatorOf(getTopFragment()), true);
        while (mStack.size() > size) {
            ft.remove(mStack.remove(mStack.size() - 1));
        }
        ft.show(getTopFragment()).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (mStack.size() > 1) {
            pop();
        } else {
            super.onBackPressed();
        }
    }

    FragmentAnimator animatorOf(SupportFragment fragment) {
        FragmentAnimator animator = fragment.onCreateFragmentAnimator();
        return animator != null ? animator : onCreateFragmentAnimator();
    }

    private FragmentTransaction beginTransaction(FragmentAnimator animator, boolean pop) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (animator != null) {
            if (pop) {
                ft.setCustomAnimations(animator.getPopEnter(), animator.getPopExit());
            } else {
                ft.setCustomAnimations(animator.getEnter(), animator.getExit());
            }
        }
        return ft;
    }
}

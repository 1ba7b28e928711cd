// Stand-in for the Fragmentation library's FragmentAnimator: the four view-animation resources a
// fragment stack plays when a page is started (enter, exit) and popped (popEnter, popExit).
package me.yokeyword.fragmentation.anim;

import android.support.annotation.AnimRes;

public class FragmentAnimator {
    private final int enter;
    private final int exit;
    private final int popEnter;
    private final int popExit;

    /**
     * An id of 0 plays no animation for that move.
     */
    public FragmentAnimator(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}

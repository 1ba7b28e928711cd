package com.valberix.baselib.gui.page;

import android.os.Bundle;

import com.valberix.baselib.R;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Activity that holds the page stack in its R.id.fl_container view. The static calls act on the
 * page activity that was created or resumed last.
 */
public class PageActivity extends SupportActivity {
    private static PageActivity sCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCurrent = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sCurrent = this;
    }

    @Override
    protected void onDestroy() {
        if (sCurrent == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }

    public void loadRootPage(PageFragmentation page) {
        loadRootFragment(R.id.fl_container, page);
    }

    /**
     * Shows the page with the start anims.
     *
     * @param addToStack true puts the page over the current one, false puts it in its place
     */
    public static void setPage(SupportFragment page, boolean addToStack) {
        setPage(page, addToStack, true);
    }

    public static void setPage(SupportFragment page, boolean addToStack, boolean withAnimation) {
        if (sCurrent == null) {
            return;
        }
        if (addToStack) {
            sCurrent.start(page, withAnimation);
        } else {
            sCurrent.startWithPop(page, withAnimation);
        }
    }

    /**
     * Goes back as the back key does.
     */
    public static void goPreviousPage() {
        if (sCurrent != null) {
            sCurrent.onBackPressed();
        }
    }

    /**
     * Pops the pages above the topmost page of the class, and that page too when includeSelf is
     * set, then runs after (if any).
     */
    public static void popToPage(Class<?> pageClass, boolean includeSelf, Runnable after) {
        if (sCurrent != null) {
            sCurrent.popTo(pageClass, includeSelf, after);
        }
    }

    /**
     * The top page may take the back key itself; otherwise it is popped, or the activity finishes
     * at the root page.
     */
    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top instanceof PageFragmentation && ((PageFragmentation) top).onGoPreviousPage()) {
            return;
        }
        super.onBackPressed();
    }
}

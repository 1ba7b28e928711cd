/*
 * Hosts three tab pages as child fragments and shows one at a time as the tab bar's checked item
 * changes. On a fresh start onCreatePageView creates the children and loads them into one
 * container with the intro child visible; on recreation it finds the existing children by class.
 * restoreCheck adds the tab items in the same order as mFragments, so a checked position is also a
 * child index. selectNavTab lets other code jump to a tab and hand an inner index to that tab's
 * child.
 */
package com.valberix.guide.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberix.baselib.gui.page.IFragmentMultiChildController;
import com.valberix.baselib.gui.page.PageFragmentation;
import com.valberix.guide.R;
import com.valberix.guide.pages.main.IntroPage_;
import com.valberix.guide.pages.main.MePage_;
import com.valberix.guide.pages.main.TransPage_;
import com.valberix.guide.views.tabitem.CommonTabItemContainer;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class MainPage extends PageFragmentation {
    private static final String TAG = MainPage.class.getCanonicalName();

    @ViewById
    CommonTabItemContainer checkableImageViewRadioGroup;

    SupportFragment[] mFragments = new SupportFragment[3];

    /**
     * These values serve both as tab positions and as mFragments indices, in the order
     * restoreCheck adds the tab items.
     */
    public static final int INTRO_TAB = 0;
    public static final int TRANSLATE_TAB = 1;
    public static final int ME_TAB = 2;
    int curIndex = INTRO_TAB;

    public MainPage() {
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator(0, 0, 0, 0);
    }

    @Override
    public void onSetuptActionBar(ViewGroup vg) {
        if (vg != null) {
            vg.setVisibility(View.GONE);
        }
    }

    @AfterViews
    protected void restoreCheck() {
        // The null check makes the direct call from onCreatePageView do nothing while the view
        // field is still unbound.
        if (checkableImageViewRadioGroup != null) {
            checkableImageViewRadioGroup.getTabContainerAddItemHelper().addTabItem(R.drawable.ic_tab_intro, R.string.main_page_tab_intro, R.color.selector_checked_text_color_dark_unchecked_text_color_light, false);
            checkableImageViewRadioGroup.getTabContainerAddItemHelper().addTabItem(R.drawable.ic_tab_trans, R.string.main_page_tab_trans, R.color.selector_checked_text_color_dark_unchecked_text_color_light, false);
            checkableImageViewRadioGroup.getTabContainerAddItemHelper().addTabItem(R.drawable.ic_tab_me, R.string.main_page_tab_me, R.color.selector_checked_text_color_dark_unchecked_text_color_light, false);
            checkableImageViewRadioGroup.setOnCheckedChangeListener((g, id) -> {
                int curPos = checkableImageViewRadioGroup.getCheckedIndex();
                // Example: with curIndex 0, checking the second tab gives curPos 1, shows
                // mFragments[1] in place of the current child and sets curIndex to 1. Re-checking
                // the same tab or any position outside 0..2 does nothing.
                if (curPos != curIndex && curPos < mFragments.length && curPos >= 0) {
                    showHideFragment(mFragments[curPos]);
                    curIndex = curPos;
                }
            });
            // curIndex already equals INTRO_TAB here, so this only marks the tab;
            // loadMultipleRootFragment has already made the intro child the visible one.
            checkableImageViewRadioGroup.checkByIndex(INTRO_TAB);
        }
    }

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        if (savedInstanceState == null) {
            mFragments[INTRO_TAB] = new IntroPage_();
            mFragments[TRANSLATE_TAB] = new TransPage_();
            mFragments[ME_TAB] = new MePage_();

            loadMultipleRootFragment(R.id.fm_mainpage_container, INTRO_TAB, mFragments[INTRO_TAB], mFragments[TRANSLATE_TAB], mFragments[ME_TAB]);
            restoreCheck();
        } else {
            // savedInstanceState is non-null here, so the children already exist and are looked up
            // by class instead of being created.
            mFragments[INTRO_TAB] = findChildFragment(IntroPage_.class);
            mFragments[TRANSLATE_TAB] = findChildFragment(TransPage_.class);
            mFragments[ME_TAB] = findChildFragment(MePage_.class);
        }
        return view;
    }

    public void selectNavTab(int tabChildFragIndex, int targetCheckIndex) {
        try {
            // The tab is checked first, so it changes even if the cast below fails. An index
            // outside 0..2, or a child that does not implement IFragmentMultiChildController,
            // raises an exception that is printed and ignored.
            checkableImageViewRadioGroup.checkByIndex(tabChildFragIndex);
            ((IFragmentMultiChildController) mFragments[tabChildFragIndex]).setPreCheckedIndex(targetCheckIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

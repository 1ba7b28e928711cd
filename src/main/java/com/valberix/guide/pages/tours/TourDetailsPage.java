/*
 * Shows one view point in two pager tabs, a list fragment and an intro fragment, with the tab
 * strip in the action bar and a favorite button on its right. onSetuptActionBar finds the tab
 * layout. The first onResumePage builds the adapter, hands it the view point and links the tabs to
 * the pager. The favorite button's checked state and click action are set by updateCollectStatus,
 * which runs again after every toggle.
 */
package com.valberix.guide.pages.tours;

import android.os.Bundle;
import android.support.design.widget.CheckableImageButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.L;
import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.pages.tours.fragments.TourDetailsIntroFragment_;
import com.valberix.guide.pages.tours.fragments.TourDetailsListFragment_;
import com.valberix.guide.tasks.ViewsTask;

import me.yokeyword.fragmentation.SupportFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class TourDetailsPage extends ToolbarPage {

    /**
     * Tab titles; their count also sets the adapter's page count, so an added title needs a
     * matching case in getItem.
     */
    final static String[] TABS = new String[]{"景点", "攻略"};

    @ViewById
    ViewPager viewPager;
    @FragmentArg("ViewPointBean")
    ViewPointBean viewPointBean;

    TabLayout actionTabLayout;
    TourDetailsFragmentsPagerAdapter pagerAdapter;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the inherited action bar layout id and right button drawable id while the page view
        // is created.
        mActionBarLayoutId = R.layout.actionbar_intro_details_page;
        mRightImageButtonResourceId = R.drawable.action_bar_right_favorite_selector;
        return inflater.inflate(R.layout.fragment_tour_details, null);
    }

    @Override
    public void onSetuptActionBar(ViewGroup actionBarView) {
        super.onSetuptActionBar(actionBarView);
        // Stays null if the action bar layout has no view with this id; onResumePage checks for
        // that before linking tabs.
        actionTabLayout = actionBarView.findViewById(R.id.tab);
    }

    @Override
    public void onResumePage(boolean firstVisibility) {
        // The adapter is built only once; getChildFragmentManager makes the tab fragments children
        // of this page.
        if (firstVisibility) {
            pagerAdapter = new TourDetailsFragmentsPagerAdapter(getChildFragmentManager());
            pagerAdapter.setViewPointBean(viewPointBean);
            viewPager.setAdapter(pagerAdapter);
            if (actionTabLayout != null) {
                actionTabLayout.setupWithViewPager(viewPager, true);
            }

            updateCollectStatus();
        }
    }

    /**
     * Does nothing when no user is logged in. A null view point is sent as id -1, and type code 2
     * is passed for both the check and the toggle.
     */
    protected void updateCollectStatus() {
        if (AccountRequest.isLoggedIn()) {
            final int userId = AccountRequest.getCurrentUser().getUserId();
            final int viewId = viewPointBean == null ? -1 : viewPointBean.getViewId();

            ViewsTask.checkWhetherIsCollectedAsync(true, userId, viewId, 2, new DefaultTaskEndListener() {
                @Override
                public void onTaskEnd(Object message) {

                    // Acts only on a Boolean answer with a checkable right button; anything else
                    // leaves the button as it was.
                    if (message instanceof Boolean && getRightImageButton() instanceof CheckableImageButton) {
                        final boolean isCollected = (boolean) message;
                        ((CheckableImageButton) getRightImageButton()).setChecked(isCollected);

                        // The listener captures isCollected and requests its opposite. When the
                        // toggle ends the status is queried again, which resets the checked state
                        // and replaces this listener with one holding the new value.
                        getRightImageButton().setOnClickListener(v -> ViewsTask.toggleCollectStatusAsync(true, userId, viewId, 2
                                , !isCollected, new DefaultTaskEndListener() {
                                    @Override
                                    public void onTaskEnd(Object message) {
                                        updateCollectStatus();
                                    }
                                }));
                    }
                }
            });
        }
    }

    public static class TourDetailsFragmentsPagerAdapter extends FragmentPagerAdapter {
        private final static String TAG = TourDetailsFragmentsPagerAdapter.class.getCanonicalName();

        private ViewPointBean viewPointBean;

        public TourDetailsFragmentsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 gives the list fragment and 1 the intro fragment, both built with the current
         * viewPointBean; any other position is logged and yields null.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return TourDetailsListFragment_.builder()
                        .viewPointBean(viewPointBean)
                        .build();
            } else if (position == 1) {
                return TourDetailsIntroFragment_.builder()
                        .viewPointBean(viewPointBean)
                        .build();
            }
            L.d(TAG, "getItem@" + position);

            return null;
        }

        /**
         * Must be called before the pager requests pages, because getItem reads this field when it
         * builds each fragment.
         */
        public void setViewPointBean(ViewPointBean viewPointBean) {
            this.viewPointBean = viewPointBean;
        }

        @Override
        public int getCount() {
            return TourDetailsPage.TABS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes TABS directly, so a position outside 0 to 1 throws
            // ArrayIndexOutOfBoundsException.
            return TourDetailsPage.TABS[position];
        }
    }
}

/*
 * Shows the user's wallet: an immersive purple header with the balance and a recharge button in a
 * custom action bar, above a two-tab pager of income and outgoing records. The balance is fetched
 * again every time the page becomes visible, while the pager and its tab strip are built only on
 * first resume. The recharge button leads to RechargePage_ through the right-button handler. TABS
 * gives the adapter both its page count and its tab titles. Each tab fragment is built for the
 * current user's id.
 */
package com.valberix.guide.pages.personal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.beans.BalanceBean;
import com.valberix.guide.pages.RechargePage_;
import com.valberix.guide.pages.personal.fragments.MyAccountIncomeFragment_;
import com.valberix.guide.pages.personal.fragments.MyAccountOutcomeFragment_;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.pages.toolbarpage.interfaces.BarsColor;
import com.valberix.guide.pages.toolbarpage.interfaces.CollapsingLayoutParams;
import com.valberix.guide.tasks.ViewsTask;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EFragment
public class MyAccountPage extends ToolbarPage {

    /**
     * Order matters: getItem maps index 0 to the income fragment and any other index to the
     * outcome fragment. The length also sets the page count and the offscreen limit.
     */
    static final String[] TABS = new String[]{"收入", "支出"};

    @ViewById
    ViewPager viewPager;
    @ViewById
    TabLayout actionTabLayout;

    @ColorRes(R.color.purple)
    int purpleColor;

    @ViewById
    TextView banlanceTv;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These toolbar fields are assigned before the view is returned, so the base page can pick
        // the white back icon and the wallet action-bar layout.
        mLeftImageButtonResourceId = R.drawable.action_bar_left_image_white;
        mActionBarLayoutId = R.layout.action_bar_my_account;
        return inflater.inflate(R.layout.fragme_my_account, null);
    }

    @Override
    public void onSetuptActionBar(ViewGroup actionBarView) {
        super.onSetuptActionBar(actionBarView);
        // The recharge text sits in the custom action-bar layout, so its click is routed to the
        // same handler as the toolbar's right button.
        actionBarView.findViewById(R.id.rechargeTv).setOnClickListener((v) -> {
            onAciontBarRightButtonClicked(v);
        });
    }

    @Override
    public String onSetupPageTitle() {
        return "我的钱包";
    }

    @Override
    public void onResumePage(boolean firstVisibility) {
        if (firstVisibility) {
            createViewPagerFragmentAdapters();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Fetching here rather than in onResumePage updates the balance each time the page comes
        // back into view, for example after returning from the recharge page.
        setupBalance();
    }

    /**
     * 显示余额
     */
    private void setupBalance() {
        ViewsTask.getMyAccountBalanceAsync(true, AccountRequest.getCurrentUser().getUserId(), new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object message) {
                if (message instanceof BalanceBean) {
                    // A result that arrives after the page's views are gone is dropped.
                    if (banlanceTv != null) {
                        banlanceTv.setText(((BalanceBean) message).getMoneyShortString());
                    }
                }
            }
        });
    }

    @Override
    protected void onAciontBarRightButtonClicked(View v) {
        PageActivity.setPage(new RechargePage_(), true);
    }

    private void createViewPagerFragmentAdapters() {
        if (viewPager != null) {
            // The child fragment manager makes the tab fragments belong to this page rather than
            // to the activity.
            viewPager.setAdapter(new MyAccountFragmentsPagerAdapter(getChildFragmentManager()));
            // With a limit equal to the tab count (2 for 2 tabs), both tab fragments stay alive,
            // so switching tabs does not rebuild them.
            viewPager.setOffscreenPageLimit(TABS.length);
            if (actionTabLayout != null) {
                // Passing true lets the tab strip follow later changes in the adapter's pages.
                actionTabLayout.setupWithViewPager(viewPager, true);
            }
        }
    }


    /**
     * 收入/支出页面的adapter
     */
    public static class MyAccountFragmentsPagerAdapter extends FragmentPagerAdapter {
        private static final String TAG = MyAccountFragmentsPagerAdapter.class.getCanonicalName();

        public MyAccountFragmentsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when a fragment for the position is not already
            // held, so the user id is read when the tab is first created.
            return position == 0
                    ? MyAccountIncomeFragment_.builder().userId(AccountRequest.getCurrentUser().getUserId()).build()
                    : MyAccountOutcomeFragment_.builder().userId(AccountRequest.getCurrentUser().getUserId()).build();
        }

        @Override
        public int getCount() {
            return TABS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must lie within TABS, which holds as long as getCount returns
            // TABS.length.
            return TABS[position];
        }
    }

    @Override
    public boolean supportImmersiveMode() {
        return true;
    }

    @Override
    public BarsColor getBarsColor() {
        return new BarsColor(purpleColor, 0);
    }

    @Override
    public CollapsingLayoutParams getCollapsingLayoutParams() {
        // The status bar is built with light mode off for the purple header.
        return CollapsingLayoutParams.with(getSafeActivity())
                .isLightStatusBar(false)
                .build();
    }
}

/*
 * Lets the user pick a city from two tabbed lists, domestic and overseas, and search both at once
 * from the action bar. On the first resume, the pager adapter is built and bound to the tabs, and
 * the page registers itself as the pick listener on both pickers. The search and delete buttons
 * call searchByKeyWord, which either filters both pickers by name or clears their search. A picked
 * city goes to the listener set through setOnCityPickedListener, and then the page returns to the
 * previous one.
 */
package com.valberix.guide.pages;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.citypicker.fragments.ICityPicker;
import com.valberix.citypicker.model.CityItem;
import com.valberix.guide.R;
import com.valberix.guide.pages.cityselector.DometicCitySelectFragment;
import com.valberix.guide.pages.cityselector.DometicCitySelectFragment_;
import com.valberix.guide.pages.cityselector.OvserseasCityPickFragment;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SelecCityPage extends ToolbarPage implements ICityPicker.OnCityPickedListener {


    public static final CityItem DEFAULT_CITY = new CityItem(330100, "杭州", "hangzhou");

    @ViewById
    TabLayout tab;

    @ViewById
    ViewPager viewPager;

    /**
     * Handed to the domestic list as its current selection.
     */
    @FragmentArg("selectedCityItem")
    CityItem selectedCityItem;

    CityPickFragmentsPagerAdapter pagerAdapter;

    /**
     * Receives the picked city; it stays null unless setOnCityPickedListener is called, and then a
     * pick only closes the page.
     */
    ICityPicker.OnCityPickedListener onCityPickedListener;

    View searchButton;
    EditText searchEditText;
    View deleteView;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This action bar layout must provide deleteView, searchButton and searchEditText.
        mActionBarLayoutId = R.layout.action_bar_select_city;
        return inflater.inflate(R.layout.fragment_city_pick_page, null);
    }

    @Override
    public void onSetuptActionBar(ViewGroup actionBarView) {
        super.onSetuptActionBar(actionBarView);
        deleteView = actionBarView.findViewById(R.id.deleteView);
        searchButton = actionBarView.findViewById(R.id.searchButton);
        searchEditText = actionBarView.findViewById(R.id.searchEditText);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (searchEditText != null) {
                    // The keyboard is hidden first; then the current text is searched, and blank
                    // text clears the search instead.
                    hideSoftInput();
                    searchByKeyWord(searchEditText.getText().toString());
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (searchEditText != null) {
                    searchEditText.getText().clear();
                    // An empty keyword hides the delete button and clears both pickers' search.
                    searchByKeyWord("");

                }
            }
        });
    }

    @Override
    public void onResumePage(boolean firstVisibility) {
        if (firstVisibility) {
            // Built on the child fragment manager, so the two picker fragments belong to this
            // page.
            pagerAdapter = new CityPickFragmentsPagerAdapter(getChildFragmentManager(), selectedCityItem);
            // With no saved state to restore, setAdapter instantiates the pages at once on the
            // laid-out pager, also after recreation, instead of at the next layout.
            viewPager.setSaveEnabled(false);
            viewPager.setAdapter(pagerAdapter);
            if (tab != null) {
                // Tab titles come from getPageTitle; the true argument makes the tabs follow later
                // adapter changes.
                tab.setupWithViewPager(viewPager, true);
            }
            // Both getters dereference fragments that the adapter records as the pager
            // instantiates positions 0 and 1, which setAdapter does on the laid-out pager.
            pagerAdapter.getOverseasPicker().setOnCityPickedListener(this);
            pagerAdapter.getDomestioPicker().setOnCityPickedListener(this);
        }
    }

    @Override
    public void onCityPicked(final CityItem cityItem) {
        if (onCityPickedListener != null) {
            onCityPickedListener.onCityPicked(cityItem);
        }
        // The page goes back after every pick, with or without a listener; the listener runs
        // first, so it gets the city before the page closes.
        PageActivity.goPreviousPage();
    }

    protected void searchByKeyWord(String keyword) {
        // Both pickers get the same call, so the two tabs share one filter.
        if (TextUtils.isEmpty(keyword)) {
            if (deleteView != null) {
                deleteView.setVisibility(View.GONE);
            }
            // Null before the first resume; then only the delete button's visibility changes.
            if (pagerAdapter != null) {
                pagerAdapter.getDomestioPicker().clearSearch();
                pagerAdapter.getOverseasPicker().clearSearch();
            }
        } else {
            if (deleteView != null) {
                deleteView.setVisibility(View.VISIBLE);
            }
            if (pagerAdapter != null) {
                pagerAdapter.getDomestioPicker().searchCityByName(keyword);
                pagerAdapter.getOverseasPicker().searchCityByName(keyword);
            }

        }
    }


    public void setOnCityPickedListener(final ICityPicker.OnCityPickedListener onCityPickedListener) {
        this.onCityPickedListener = onCityPickedListener;
    }


    /**
     * The fragment fields are set in instantiateItem, since FragmentPagerAdapter calls getItem only
     * when its FragmentManager holds no fragment for that position, as after recreation.
     */
    public class CityPickFragmentsPagerAdapter extends FragmentPagerAdapter {


        /**
         * Tab titles by pager position, 0 for domestic and 1 for overseas; the array length also
         * sets the page count.
         */
        final String[] TABS = new String[]{"  国内  ", "  国外  "};

        private CityItem currentSelectedCityItem;
        private DometicCitySelectFragment dometicCitySelectFragment;
        private OvserseasCityPickFragment ovserseasCityPickFragment;


        public CityPickFragmentsPagerAdapter(final FragmentManager fm, final CityItem currentSelectedCityItem) {

            super(fm);
            this.currentSelectedCityItem = currentSelectedCityItem;
        }


        public ICityPicker getDomestioPicker() {
            // Requires position 0 to have been instantiated, since the field is recorded there.
            return dometicCitySelectFragment.getCityPicker();
        }

        public ICityPicker getOverseasPicker() {
            return  ovserseasCityPickFragment.getCityPicker();
        }

        @Override
        public Fragment getItem(final int position) {
            Fragment fragment = null;
            // Only positions 0 and 1 occur, because getCount is 2; the overseas list gets no
            // selected city.
            if (position == 0) {
                dometicCitySelectFragment = DometicCitySelectFragment_.builder().selectedCityItem
                        (currentSelectedCityItem).build();
                fragment = dometicCitySelectFragment;
            } else if (position == 1) {
                ovserseasCityPickFragment = new OvserseasCityPickFragment();
                fragment = ovserseasCityPickFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The casts must match the types that getItem creates for each position.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                dometicCitySelectFragment = (DometicCitySelectFragment) fragment;
            } else if (position == 1) {
                ovserseasCityPickFragment = (OvserseasCityPickFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TABS.length;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return TABS[position];
        }
    }

}

/*
 * Shows every city in a lettered list with a side letter bar for jumping, plus a separate result
 * list for name searches, and reports a tapped city to the picked listener. setCityDataProvider
 * starts the asynchronous load of the full list, and the adapter built when the data arrives is
 * kept so a recreated view can reuse it. Searches go through the same provider and fill the result
 * list, showing an empty view when nothing matches.
 */
package com.valberix.citypicker.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valberix.citypicker.R;
import com.valberix.citypicker.adapter.CityListAdapter;
import com.valberix.citypicker.adapter.SearchResultListAdapter;
import com.valberix.citypicker.db.ICityDataProvider;
import com.valberix.citypicker.db.IOnCityItemsFoundListener;
import com.valberix.citypicker.model.CityItem;
import com.valberix.citypicker.views.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Class description: CityPickerFragment,这里做了ListView的适配，以及搜索列表的适配。当适配器或者数据源改变的时候调用更新UI的方法
 */

public class CityPickerFragment extends Fragment implements ICityPicker {
    /**
     * Null until the first full load arrives; setCityDataProvider clears it to force a reload.
     */
    private CityListAdapter mCityAdapter;
    private SearchResultListAdapter mResultAdapter;
    private SideLetterBar mLetterBar;
    private ListView mListView;
    private ListView mResultListView;
    private ViewGroup emptyView;

    private ICityDataProvider cityDataProvider;
    private OnCityPickedListener onCityPickedListener;
    /**
     * Handed to the city list adapter when it is built; changing it takes another
     * setCityDataProvider call.
     */
    private List<CityItem> mHottestCities;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_city_list, null);
        TextView mOverlay = root.findViewById(R.id.tv_letter_overlay);
        mLetterBar = root.findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(mOverlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Letter taps before the list has loaded are ignored; after that the list jumps to
                // the row the adapter reports for that letter.
                if (mCityAdapter != null) {
                    int position = mCityAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                }
            }
        });

        mListView = root.findViewById(R.id.listview_all_city);
        // A list loaded before the view was rebuilt goes on the new views.
        if (mCityAdapter != null) {
            mListView.setAdapter(mCityAdapter);
            mLetterBar.setLetterArray(mCityAdapter.getSections());
        }
        emptyView = root.findViewById(R.id.empty_view);

        // The result adapter is rebuilt empty with each new view, so earlier search results do not
        // survive view recreation.
        mResultAdapter = new SearchResultListAdapter(getContext(), new ArrayList<CityItem>());
        mResultListView = root.findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityItem city = mResultAdapter.getItem(position);
                notifyResult(city);
            }
        });

        return root;
    }

    private void initData() {
        // Loads once per provider: an existing adapter or a missing provider skips the query.
        if (mCityAdapter == null && cityDataProvider != null) {
            cityDataProvider.getAllCitiesAsync(new IOnCityItemsFoundListener() {
                @Override
                public void onCityItemsFound(List<CityItem> cities) {
                    createAndSetCityAdapter(cities);
                }
            });
        }
    }

    private void createAndSetCityAdapter(List<CityItem> cities) {
        Context ctx = getContext();
        // A result that arrives after the fragment has lost its context is dropped and no adapter
        // is kept.
        if (ctx != null) {
            mCityAdapter = new CityListAdapter(ctx, cities, mHottestCities);
            mListView.setAdapter(mCityAdapter);
            mLetterBar.setLetterArray(mCityAdapter.getSections());
            // Taps in the full list and in the result list both end in notifyResult.
            mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                @Override
                public void onCityClick(CityItem city) {
                    notifyResult(city);
                }
            });
        }
    }

    private void notifyResult(CityItem cityItem) {
        // Picks are discarded while no listener is set.
        if (onCityPickedListener != null) {
            onCityPickedListener.onCityPicked(cityItem);
        }
    }


    @Override
    public void setOnCityPickedListener(OnCityPickedListener onCityPickedListener) {
        this.onCityPickedListener = onCityPickedListener;
    }

    @Override
    public void searchCityByName(String cnEnName) {
        // Empty text hides both the result list and the empty view without querying.
        if (TextUtils.isEmpty(cnEnName)) {
            emptyView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.GONE);
        } else {
            mResultListView.setVisibility(View.VISIBLE);
            if (cityDataProvider != null) {
                cityDataProvider.searchCitiesAsync(cnEnName, new IOnCityItemsFoundListener() {
                    @Override
                    public void onCityItemsFound(List<CityItem> cities) {
                        updateSearchResult(cities);
                    }
                });
            }
        }
    }

    @Override
    public void clearSearch() {
        searchCityByName("");
    }

    private void updateSearchResult(List<CityItem> cities) {
        // A null or empty result shows the empty view; only a non-empty list replaces the
        // adapter's data.
        if (cities == null || cities.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            mResultAdapter.changeData(cities);
        }
    }

    @Override
    public void setCityDataProvider(ICityDataProvider cityDataProvider, List<CityItem> hottestCities) {
        this.cityDataProvider = cityDataProvider;
        this.mHottestCities = hottestCities;
        // Dropping the old adapter makes initData query the new provider instead of keeping rows
        // from the previous one.
        if (mCityAdapter != null) {
            mCityAdapter = null;
        }
        initData();
    }

}

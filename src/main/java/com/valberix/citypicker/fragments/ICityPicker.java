package com.valberix.citypicker.fragments;

import com.valberix.citypicker.db.ICityDataProvider;
import com.valberix.citypicker.model.CityItem;

import java.util.List;

/**
 * Class description:  城市选择器接口
 */
public interface ICityPicker {
    /**
     * 从CityPicker选择结束的回调接口
     */
    interface OnCityPickedListener {
        /**
         * 选择城市过程的回调
         *
         * @param city 选择的cityitem
         */
        void onCityPicked(CityItem city);
    }

    /**
     * Receives the city tapped in either the full list or the search results.
     */
    void setOnCityPickedListener(OnCityPickedListener onCityPickedListener);

    /**
     * In CityPickerFragment, an empty name hides the search views. Any other name is matched
     * asynchronously against name or pinyin prefixes.
     */
    void searchCityByName(String cnEnName);

    /**
     * 取消搜索
     */
    void clearSearch();


    /**
     * 设置城市数据的提供器
     *
     * @param cityDataProvider 针对外部提供的数据异步接口
     * @param hottestCities    设置热门城市
     */
    void setCityDataProvider(ICityDataProvider cityDataProvider, List<CityItem> hottestCities);
}

package com.valberix.citypicker.db;

/**
 * Class description:    城市数据的异步提供接口
 */
public interface ICityDataProvider {

    /**
     * 获取所有城市
     */
    void getAllCitiesAsync(IOnCityItemsFoundListener listener);

    /**
     * 根据中文或者英文搜索
     *
     * @param cnEnName 中文或者拼音
     * @param listener 查询监听
     */
    void searchCitiesAsync(final String cnEnName, final IOnCityItemsFoundListener listener);

}

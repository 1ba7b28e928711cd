/*
 * Callback that receives the city list a query found.
 */
package com.valberix.citypicker.db;

import com.valberix.citypicker.model.CityItem;

import java.util.List;

public interface IOnCityItemsFoundListener {
    void onCityItemsFound(List<CityItem> cities);
}

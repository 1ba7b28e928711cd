/*
 * Backs a list view with city search results, one row per city showing its name. changeData swaps
 * in a new result list and tells the view to redraw.
 */
package com.valberix.citypicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberix.citypicker.R;
import com.valberix.citypicker.model.CityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities that match a search, one name per row.
 */
public class SearchResultListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<CityItem> mCities;

    public SearchResultListAdapter(Context ctx, List<CityItem> cities) {
        mContext = ctx;
        // A null list is kept as an empty one, so getCount returns 0 rather than failing; a given
        // list is held as is, so later changes to it show on the next redraw.
        mCities = cities == null ? new ArrayList<CityItem>() : cities;
    }

    public void changeData(List<CityItem> cities) {
        mCities = cities == null ? new ArrayList<CityItem>() : cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public CityItem getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is the id, so an id names a different city after changeData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result, parent, false);
            name = convertView.findViewById(R.id.tv_item_result_city_name);
            // The name view is stored as the row's tag, so a recycled row skips findViewById.
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(getItem(position).getName());
        return convertView;
    }
}

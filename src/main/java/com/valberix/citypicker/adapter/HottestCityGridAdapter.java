/*
 * Feeds a grid or list with one row per city, each row showing only the city's name from the
 * hot_city_item layout, with rows recycled through a holder kept in the view's tag.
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

public class HottestCityGridAdapter extends BaseAdapter {

    private Context mContext;

    private List<CityItem> mCities;

    public HottestCityGridAdapter(Context ctx, List<CityItem> cities) {
        mContext = ctx;
        // A null list becomes an empty one, so getCount returns 0 and no position is valid.
        mCities = cities == null ? new ArrayList<CityItem>() : cities;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public CityItem getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // city.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder;

        // Only a fresh view is inflated and given a new holder; a recycled view already carries
        // its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_city_item, parent, false);

            holder = new HotCityViewHolder();
            holder.name = convertView.findViewById(R.id.hotCityTextView);
            convertView.setTag(holder);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }

        CityItem city = getItem(position);
        // A null item shows an empty name instead of leaving a recycled view's old text.
        holder.name.setText(city == null ? "" : city.getName());

        return convertView;
    }

    public static class HotCityViewHolder {
        TextView name;
    }

}

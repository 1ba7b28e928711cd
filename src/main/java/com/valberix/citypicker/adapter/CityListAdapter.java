package com.valberix.citypicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.valberix.citypicker.R;
import com.valberix.citypicker.model.CityItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The full city list. When hot cities are given, the first row is their grid; every other row
 * is a city, and the first city of each initial letter shows that letter as a header.
 */
public class CityListAdapter extends BaseAdapter {

    /** Side bar entry of the hot cities row. */
    public static final String HOT_SECTION = "热";

    private static final int TYPE_HOT = 0;
    private static final int TYPE_CITY = 1;

    public interface OnCityClickListener {
        void onCityClick(CityItem city);
    }

    private final Context mContext;
    private final List<CityItem> mCities;
    private final List<CityItem> mHotCities;
    private final List<String> mSections = new ArrayList<>();
    private final List<Integer> mSectionPositions = new ArrayList<>();
    private OnCityClickListener mOnCityClickListener;

    public CityListAdapter(Context ctx, List<CityItem> cities, List<CityItem> hottestCities) {
        mContext = ctx;
        // Sorted on a copy: the stable sort orders by initial and keeps the given order within
        // each letter, and the caller's list is left untouched.
        mCities = cities == null ? new ArrayList<CityItem>() : new ArrayList<>(cities);
        Collections.sort(mCities);
        mHotCities = hottestCities == null ? new ArrayList<CityItem>() : hottestCities;
        if (hasHotRow()) {
            mSections.add(HOT_SECTION);
            mSectionPositions.add(0);
        }
        for (int i = 0; i < mCities.size(); i++) {
            String letter = getLetter(mCities.get(i));
            if (!mSections.contains(letter)) {
                mSections.add(letter);
                mSectionPositions.add(i + getCityOffset());
            }
        }
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        mOnCityClickListener = listener;
    }

    /**
     * The letters in list order, with the hot cities entry first when there is one.
     */
    public String[] getSections() {
        return mSections.toArray(new String[mSections.size()]);
    }

    /**
     * The row of the first city with that letter (0 for the hot cities entry), or -1 when no
     * row has it.
     */
    public int getLetterPosition(String letter) {
        int index = mSections.indexOf(letter);
        return index < 0 ? -1 : mSectionPositions.get(index);
    }

    private boolean hasHotRow() {
        return !mHotCities.isEmpty();
    }

    private int getCityOffset() {
        return hasHotRow() ? 1 : 0;
    }

    /**
     * The upper-case initial of the pinyin, or "#" when there is none.
     */
    private static String getLetter(CityItem city) {
        String pinyin = city == null ? null : city.getPinyin();
        return TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return hasHotRow() && position == 0 ? TYPE_HOT : TYPE_CITY;
    }

    @Override
    public int getCount() {
        return mCities.size() + getCityOffset();
    }

    /**
     * Null for the hot cities row.
     */
    @Override
    public CityItem getItem(int position) {
        return getItemViewType(position) == TYPE_HOT ? null : mCities.get(position - getCityOffset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_HOT) {
            return convertView != null ? convertView : createHotCitiesGrid();
        }
        CityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, parent, false);
            holder = new CityViewHolder();
            holder.letter = convertView.findViewById(R.id.tv_item_city_letter);
            holder.name = convertView.findViewById(R.id.tv_item_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        final CityItem city = getItem(position);
        String letter = getLetter(city);
        // The header shows only on the first city of its letter.
        boolean first = position == getCityOffset() || !letter.equals(getLetter(getItem(position - 1)));
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letter.setText(letter);
        holder.name.setText(city.getName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCityClickListener != null) {
                    mOnCityClickListener.onCityClick(city);
                }
            }
        });
        return convertView;
    }

    private View createHotCitiesGrid() {
        GridView grid = new GridView(mContext) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Inside a list row a grid would show a single line; it takes the height of all
                // its rows instead.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        grid.setNumColumns(3);
        final HottestCityGridAdapter hotAdapter = new HottestCityGridAdapter(mContext, mHotCities);
        grid.setAdapter(hotAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnCityClickListener != null) {
                    mOnCityClickListener.onCityClick(hotAdapter.getItem(position));
                }
            }
        });
        return grid;
    }

    static class CityViewHolder {
        TextView letter;
        TextView name;
    }
}

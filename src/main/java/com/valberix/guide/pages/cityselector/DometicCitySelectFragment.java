/*
 * Hosts a child city picker for domestic cities and shows the currently selected city in a text
 * view. On each resume it looks up the child picker by its tag and caches it. It then hands the
 * picker the shared city data source plus a fixed list of cities. If the child is not attached
 * yet, the lookup repeats on the next resume. Until the lookup succeeds, getCityPicker returns
 * null to anyone asking for the picker.
 */
package com.valberix.guide.pages.cityselector;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberix.citypicker.db.CityDataManager;
import com.valberix.citypicker.db.ICityDataProvider;
import com.valberix.citypicker.fragments.ICityPicker;
import com.valberix.citypicker.model.CityItem;
import com.valberix.guide.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class DometicCitySelectFragment extends Fragment implements ICityPickFragment {

    /**
     * Passed in as a fragment argument; when it is null the text view shows an empty string
     * instead of a name.
     */
    @FragmentArg("selectedCityItem")
    CityItem selectedCityItem;

    ICityPicker cityPicker;
    @ViewById
    TextView currentCityTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demostic_city_pick, null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the first successful lookup wires the data provider, so later resumes don't reset
        // the picker's data.
        if (cityPicker == null) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("cityPickerFragment");
            if (fragment != null && fragment instanceof ICityPicker) {
                cityPicker = (ICityPicker) fragment;
                cityPicker.setCityDataProvider(getCityDataProvider(), getHottestCityItems());
            }
        }
        updateCurrentCityTextView();
    }

    private void updateCurrentCityTextView() {
        // The injected view is null before the layout is bound, so the text is written only once
        // it exists.
        if (currentCityTextView != null) {
            currentCityTextView.setText(selectedCityItem == null ? "" : selectedCityItem.getName());
        }
    }


    protected ICityDataProvider getCityDataProvider() {
        return CityDataManager.getInstance(getContext());
    }


    /**
     * Builds a new list on every call, in a fixed order, which is passed as the second argument of
     * setCityDataProvider.
     */
    protected List<CityItem> getHottestCityItems() {
        List<CityItem> list = new ArrayList<>();
        list.add(new CityItem(110000, "北京", "beijing"));
        list.add(new CityItem(310000, "上海", "shanghai"));
        list.add(new CityItem(440100, "广州", "guangzhou"));
        list.add(new CityItem(440300, "深圳", "shenzhen"));
        list.add(new CityItem(510100, "成都", "chengdu"));
        list.add(new CityItem(330100, "杭州", "hangzhou"));
        return list;
    }

    @Override
    public ICityPicker getCityPicker() {
        return cityPicker;
    }
}

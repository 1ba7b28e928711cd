/*
 * Picks overseas cities from a list fetched asynchronously each time the fragment resumes. The
 * fetched view points are sorted by their FCode and turned into city items. They are then wrapped
 * in an in-memory provider that replaces the picker's data source, with a null second list. Since
 * the fragment is itself the picker, getCityPicker returns this.
 */
package com.valberix.guide.pages.cityselector;

import android.text.TextUtils;

import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.ListUtils;
import com.valberix.citypicker.db.ICityDataProvider;
import com.valberix.citypicker.db.IOnCityItemsFoundListener;
import com.valberix.citypicker.fragments.CityPickerFragment;
import com.valberix.citypicker.fragments.ICityPicker;
import com.valberix.citypicker.model.CityItem;
import com.valberix.guide.model.beans.OverseasViewPointBean;
import com.valberix.guide.tasks.ViewsTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OvserseasCityPickFragment extends CityPickerFragment implements ICityPickFragment {
    @Override
    public void onResume() {
        super.onResume();
        ViewsTask.getOverseasViewPointListAsync(true, false, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object message) {
                // A result that is not a List leaves the current data source untouched.
                if (message instanceof List) {
                    List<OverseasViewPointBean> overseasViewPointBeanList = (List<OverseasViewPointBean>) message;
                    // A comparator failure, for instance a null FCode throwing a
                    // NullPointerException, is swallowed, and the provider is still built from the
                    // list in whatever order it then holds.
                    try {
                        Collections.sort(overseasViewPointBeanList, (o1, o2) -> o1.getFCode().compareTo(o2.getFCode()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setCityDataProvider(new OverseasCityDataProvider(OverseasViewPointBean.toCityItems(overseasViewPointBeanList)), null);
                }
            }
        });
    }

    @Override
    public ICityPicker getCityPicker() {
        return this;
    }

    class OverseasCityDataProvider implements ICityDataProvider {
        /**
         * A private copy, so later changes to the caller's list don't reach the picker; a null
         * list gives an empty provider.
         */
        private final List<CityItem> cityItems = new ArrayList<>();

        public OverseasCityDataProvider(List<CityItem> cityItems) {
            if (cityItems != null) {
                this.cityItems.addAll(cityItems);
            }
        }

        @Override
        public void getAllCitiesAsync(IOnCityItemsFoundListener listener) {
            // Despite the method name, the listener is called at once on the calling thread.
            if (listener != null)
                listener.onCityItemsFound(cityItems);
        }

        @Override
        public void searchCitiesAsync(String keyword, IOnCityItemsFoundListener listener) {
            // Matching is a case-sensitive substring test on the name; items with a null or empty
            // name never match, and an empty keyword matches every named item.
            if (listener != null)
                listener.onCityItemsFound(ListUtils.searchItems(cityItems, object -> object != null && !TextUtils.isEmpty(object.getName()) && object.getName().contains(keyword)));
        }
    }
}

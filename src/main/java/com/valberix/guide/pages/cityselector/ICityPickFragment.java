/*
 * Lets a host reach the city picker inside either selection fragment.
 */
package com.valberix.guide.pages.cityselector;

import com.valberix.citypicker.fragments.ICityPicker;

public interface ICityPickFragment {
    public ICityPicker getCityPicker();
}

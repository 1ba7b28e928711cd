/*
 * Holds an overseas place's numeric id, name and fCode, and turns lists of them into CityItem
 * objects.
 */
package com.valberix.guide.model.beans;

import com.valberix.citypicker.model.CityItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OverseasViewPointBean implements Serializable{

    private String fCode;
    private int id;
    private String name;

    public String getFCode() {
        return fCode;
    }

    public void setFCode(String fCode) {
        this.fCode = fCode;
    }
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds a new list with one CityItem per bean, in input order, passing id, name and fCode. A
     * null input gives an empty list rather than null, but a null element would throw
     * NullPointerException.
     */
    public static List<CityItem> toCityItems(List<OverseasViewPointBean> overseasViewPointBeans) {
        List<CityItem> cityItems = new ArrayList<>();
        if (overseasViewPointBeans != null){
            for (OverseasViewPointBean overseasViewPointBean : overseasViewPointBeans) {
                cityItems.add(new CityItem(overseasViewPointBean.id,overseasViewPointBean.name,overseasViewPointBean.fCode));
            }
        }
        return cityItems;
    }
}

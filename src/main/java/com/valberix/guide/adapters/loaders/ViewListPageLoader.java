/*
 * Builds page requests for the point-of-interest list of a mutable city id, asking
 * AccountRequest.getViewList for each page.
 */
package com.valberix.guide.adapters.loaders;

import com.valberix.baselib.pageloader.RequestInfo;
import com.valberix.guide.model.AccountRequest;

public class ViewListPageLoader extends TourGuideBaseListPageLoader {
    private int cityId;

    public ViewListPageLoader(int cityId, int pageSize) {
        super(pageSize);
        this.cityId = cityId;
    }

    /**
     * Only changes what later requests ask for; it does not reload. ViewListAdapter.setCityId
     * calls refresh when needed.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }

    @Override
    public RequestInfo onCreateRequestInfo(int page, int pageSize) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.mLoader = AccountRequest.class;
        requestInfo.mLoadFunName = "getViewList";
        // The first argument is a fixed 0, followed by city, page and page size.
        requestInfo.mParams = new Object[] {
                0, cityId, page, pageSize
        };
        return requestInfo;
    }
}

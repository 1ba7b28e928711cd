/*
 * Builds page requests for a user's collected items of one object type, asking
 * AccountRequest.getMyCollectedViews for each page.
 */
package com.valberix.guide.adapters.loaders;

import com.valberix.baselib.pageloader.RequestInfo;
import com.valberix.guide.model.AccountRequest;

public class ViewFavoriteViewListLoader extends TourGuideBaseListPageLoader {

    final int objectType;
    final int userId;

    public ViewFavoriteViewListLoader(int pageSize, int userId, int objectType) {
        super(pageSize);
        this.objectType = objectType;
        this.userId = userId;
    }

    @Override
    public RequestInfo onCreateRequestInfo(int page, int pageSize) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.mLoader = AccountRequest.class;
        requestInfo.mLoadFunName = "getMyCollectedViews";
        // The order is user, object type, page, page size; it must match the parameters of the
        // method named above.
        requestInfo.mParams = new Object[]{userId, objectType, page, pageSize};
        return requestInfo;
    }

}

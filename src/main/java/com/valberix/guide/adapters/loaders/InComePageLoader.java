/*
 * Builds page requests for a user's wallet income records, asking AccountRequest.getMyAccountBeans
 * for one page at a time.
 */
package com.valberix.guide.adapters.loaders;

import com.valberix.baselib.pageloader.RequestInfo;
import com.valberix.guide.model.AccountRequest;

public class InComePageLoader extends TourGuideBaseListPageLoader {

    private int userId;
    private int walletType;

    public InComePageLoader(int pageSize, int userId, int walletType) {
        super(pageSize);
        this.userId=userId;
        this.walletType=walletType;
    }

    @Override
    public RequestInfo onCreateRequestInfo(int page, int pageSize) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.mLoader = AccountRequest.class;
        requestInfo.mLoadFunName = "getMyAccountBeans";
        // The order is user, wallet type, page, page size; it must match the parameters of the
        // method named above.
        requestInfo.mParams = new Object[]{userId, walletType, page, pageSize};
        return requestInfo;
    }



}

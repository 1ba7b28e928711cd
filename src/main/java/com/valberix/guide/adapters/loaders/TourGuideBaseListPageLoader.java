/*
 * Turns the base PageLoader's offset-based requests into page-numbered ones. It also counts loaded
 * items by walking the recorded call results page by page. Subclasses supply only
 * onCreateRequestInfo.
 */
package com.valberix.guide.adapters.loaders;

import com.valberix.baselib.pageloader.PageLoader;
import com.valberix.baselib.pageloader.RequestInfo;
import com.valberix.baselib.task.DataCachedTaskManager;

import java.util.List;

public abstract class TourGuideBaseListPageLoader extends PageLoader {
    public TourGuideBaseListPageLoader(int pageSize) {
        super(pageSize);
    }

    public final static int PAGE_SIZE = 30;

    public abstract RequestInfo onCreateRequestInfo(int page, int pageSize);

    @Override
    public final RequestInfo createRequestInfo(int offset, int pageSize) {
        // Integer division turns an offset into a page number. For example, offset 40 with page
        // size 20 gives page 2; an offset of 45 also rounds down to page 2.
        return onCreateRequestInfo(offset/mPageSize, pageSize);
    }

    @Override
    public int getLoadedCount() {
        // mCount of -1 means not yet counted; once computed, the total is kept in mCount and
        // returned on later calls.
        if (mCount == -1) {
            int count = 0;
            int len = getPageSize();
            // Walks pages from offset 0, using the running count as the next offset. A full page
            // means another may follow. A short page, a missing result or null data stops the
            // walk. For example, with size 10, pages of 10, 10 and 4 give 24.
            for(;;) {
                RequestInfo ri = createRequestInfo(count, len);
                DataCachedTaskManager.Result ret = DataCachedTaskManager.sTheOne.getCallResult(ri.mLoader, ri.mLoadFunName, ri.mParams);
                if (ret == null) {
                    break;
                }
                List<Object> list = (List<Object>) ret.getData();
                if (list == null) {
                    break;
                }
                count += list.size();
                if (list.size() == len) {
                    continue;
                }
                break;
            }
            mCount = count;
        }
        return mCount;
    }

    @Override
    public Object getLoadedItem(int index) {
        // Any failure, such as an index outside the loaded pages or a wrong list type, is printed
        // and yields null instead of throwing.
        try {
            List<Object> list = (List<Object>) getIndexHitLoadedPage(index);
            return list.get(getIndexInPage(index));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

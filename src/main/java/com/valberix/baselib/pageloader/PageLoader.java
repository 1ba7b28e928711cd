package com.valberix.baselib.pageloader;

import com.valberix.baselib.gui.listview.RefreshableAdapter;
import com.valberix.baselib.task.DataCachedTaskManager;
import com.valberix.baselib.task.TaskManager;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.task.listener.WebTaskListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads a list page by page through the requests that createRequestInfo describes. Each loaded
 * page is kept in DataCachedTaskManager under its request, where subclasses count and read the
 * items. The page after the last one is loaded when a full last page is read to its end.
 */
public abstract class PageLoader {
    private static final long PAGE_CACHE_LIFE = 3600000L;

    protected int mPageSize;
    /**
     * Number of loaded items, or -1 when it has to be counted again.
     */
    protected int mCount = -1;

    private RefreshableAdapter mAdapter;
    private final Set<Integer> mLoadingOffsets = new HashSet<>();

    public PageLoader(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * @param offset   index of the page's first item
     * @param pageSize items per page
     */
    public abstract RequestInfo createRequestInfo(int offset, int pageSize);

    public abstract int getLoadedCount();

    public abstract Object getLoadedItem(int index);

    public int getPageSize() {
        return mPageSize;
    }

    public int getIndexInPage(int index) {
        return index % mPageSize;
    }

    /**
     * The loaded page (the data its request returned) that holds the item at index, or null.
     */
    public Object getIndexHitLoadedPage(int index) {
        int offset = index - getIndexInPage(index);
        DataCachedTaskManager.Result page = getCachedPage(offset);
        Object data = page == null ? null : page.getData();
        if (data instanceof List && ((List) data).size() == mPageSize && index == getLoadedCount() - 1
                && getCachedPage(offset + mPageSize) == null) {
            loadPage(offset + mPageSize, false, false);
        }
        return data;
    }

    public void refresh(RefreshableAdapter adapter) {
        refresh(adapter, false);
    }

    /**
     * Loads the first page again; the pages loaded so far are shown until it arrives and are
     * dropped then.
     */
    public void refresh(RefreshableAdapter adapter, boolean showProgress) {
        mAdapter = adapter;
        loadPage(0, showProgress, true);
    }

    private DataCachedTaskManager.Result getCachedPage(int offset) {
        RequestInfo ri = createRequestInfo(offset, mPageSize);
        return DataCachedTaskManager.sTheOne.getCallResult(ri.mLoader, ri.mLoadFunName, ri.mParams);
    }

    private void loadPage(int offset, boolean showProgress, boolean reset) {
        if (!reset && !mLoadingOffsets.add(offset)) {
            return;
        }
        final RequestInfo ri = createRequestInfo(offset, mPageSize);
        final WebTaskListener chain = WebTaskListener.getDefaultTaskListenerChain()
                .addListener(new DefaultTaskEndListener() {
                    @Override
                    public void onTaskEnd(Object message) {
                        if (reset) {
                            for (int i = 0; getCachedPage(i) != null; i += mPageSize) {
                                RequestInfo old = createRequestInfo(i, mPageSize);
                                DataCachedTaskManager.sTheOne.remove(old.mLoader, old.mLoadFunName, old.mParams);
                            }
                        }
                        DataCachedTaskManager.sTheOne.put(ri.mLoader, ri.mLoadFunName, ri.mParams, message, PAGE_CACHE_LIFE);
                        mCount = -1;
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
        TaskManager.sTheOne.startTask(ri.mLoader, ri.mLoadFunName, ri.mParams, message -> {
            if (!reset) {
                mLoadingOffsets.remove(offset);
            }
            return chain.onProcessTaskMessage(message);
        }, "onProcessTaskMessage", showProgress, false);
    }
}

package com.valberix.baselib.gui.listview;

import android.widget.BaseAdapter;

import com.valberix.baselib.pageloader.PageLoader;

/**
 * A list adapter whose items come page by page from a PageLoader. Subclasses draw the rows.
 */
public abstract class RefreshableAdapter extends BaseAdapter {

    protected PageLoader mPageLoader;

    public RefreshableAdapter(PageLoader pageLoader) {
        mPageLoader = pageLoader;
    }

    public void refresh() {
        refresh(false);
    }

    /**
     * Reloads the list from its first page.
     */
    public void refresh(boolean showProgress) {
        mPageLoader.refresh(this, showProgress);
    }

    @Override
    public int getCount() {
        return mPageLoader.getLoadedCount();
    }

    @Override
    public Object getItem(int position) {
        return mPageLoader.getLoadedItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

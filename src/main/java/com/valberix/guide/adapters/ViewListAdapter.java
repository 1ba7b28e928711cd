/*
 * List adapter for the points of interest in one city, paged 10 at a time by a ViewListPageLoader.
 * The city can be switched later through setCityId, which can trigger a reload. getView binds each
 * ViewPointBean to a recycled or new row.
 */
package com.valberix.guide.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valberix.baselib.gui.listview.RefreshableAdapter;
import com.valberix.guide.adapters.loaders.ViewListPageLoader;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.views.intro.ViewViewListItem;
import com.valberix.guide.views.intro.ViewViewListItem_;

public class ViewListAdapter extends RefreshableAdapter {

    private Context mContext;

    public ViewListAdapter(Context context, int cityId) {
        super(new ViewListPageLoader(cityId, 10));
        mContext = context;
    }

    /**
     * Always stores the new city id in the loader, but refreshes only when refreshIfChanegd is
     * true and the id actually differs. For example, current 5 and new 5 stores the id without
     * refreshing; current 5 and new 7 with true refreshes.
     */
    public void setCityId(int cityId, boolean refreshIfChanegd) {
        int curCityId = ((ViewListPageLoader)mPageLoader).getCityId();
        // The old id must be read before setCityId below; after that, the comparison would always
        // find the ids equal.
        boolean needRefresh = refreshIfChanegd && curCityId != cityId;
        ((ViewListPageLoader)mPageLoader).setCityId(cityId);
        if (needRefresh) {
            mPageLoader.refresh(this);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewViewListItem itemView;
        if (null != convertView && (convertView instanceof ViewViewListItem)) {
            itemView = (ViewViewListItem) convertView;
        } else {
            // Any non-ViewViewListItem convertView is discarded and a new row is built.
            itemView = ViewViewListItem_.build(mContext);
        }
        itemView.setViewPointBean((ViewPointBean) mPageLoader.getLoadedItem(position));
        return itemView;
    }
}

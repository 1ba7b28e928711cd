/*
 * List adapter for a user's collected items. A ViewFavoriteViewListLoader fetches 10 per page
 * filtered by object type, and getView binds each FavoriteViewPoint to a recycled or newly built
 * row. The same objectType is passed to every row along with its item.
 */
package com.valberix.guide.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valberix.baselib.gui.listview.RefreshableAdapter;
import com.valberix.guide.adapters.loaders.ViewFavoriteViewListLoader;
import com.valberix.guide.model.beans.FavoriteViewPoint;
import com.valberix.guide.views.intro.ViewFavoriteViewListItem;
import com.valberix.guide.views.intro.ViewFavoriteViewListItem_;

public class ViewFavoriteViewListAdapter extends RefreshableAdapter {

    private Context mContext;

    private int objectType;

    public ViewFavoriteViewListAdapter(Context context, int userId,  int objectType) {
        super(new ViewFavoriteViewListLoader(10, userId, objectType));
        mContext = context;
        this.objectType = objectType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewFavoriteViewListItem itemView;
        // convertView is recycled only if it is a ViewFavoriteViewListItem; otherwise a new row is
        // built.
        if (null != convertView && (convertView instanceof ViewFavoriteViewListItem)) {
            itemView = (ViewFavoriteViewListItem) convertView;
        } else {
            itemView = ViewFavoriteViewListItem_.build(mContext);
        }
        // objectType goes to the row as well, so it can render the item according to the list's
        // type; the item itself may be null if lookup failed.
        itemView.setFavoriteViewPoint((FavoriteViewPoint) mPageLoader.getLoadedItem(position), objectType);
        return itemView;
    }
}

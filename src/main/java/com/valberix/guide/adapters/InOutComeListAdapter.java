/*
 * List adapter for wallet income entries. Paging is delegated to an InComePageLoader that requests
 * 20 items per page for the given user and wallet type. getView binds each loaded IncomeBean to a
 * recycled or newly built row view.
 */
package com.valberix.guide.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valberix.baselib.gui.listview.RefreshableAdapter;
import com.valberix.guide.adapters.loaders.InComePageLoader;
import com.valberix.guide.model.beans.IncomeBean;
import com.valberix.guide.views.inoutcome.InOutComeListItem;
import com.valberix.guide.views.inoutcome.InOutComeListItem_;

public class InOutComeListAdapter extends RefreshableAdapter {

    private Context mContext;
    private int walletType;

    public InOutComeListAdapter(Context context, int userId, int walletType) {
        super(new InComePageLoader(20, userId, walletType));
        mContext = context;
        this.walletType = walletType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InOutComeListItem itemView;
        // convertView is reused only when it is already an InOutComeListItem; any other view type
        // gets a fresh row from the generated builder.
        if (null != convertView && (convertView instanceof InOutComeListItem)) {
            itemView = (InOutComeListItem) convertView;
        } else {
            itemView = InOutComeListItem_.build(mContext);
        }
        // getLoadedItem returns null when the lookup throws, so the row can receive a null bean.
        itemView.setIncomeBean((IncomeBean) mPageLoader.getLoadedItem(position));
        return itemView;
    }
}

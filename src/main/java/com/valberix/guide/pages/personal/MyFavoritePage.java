/*
 * Lists the current user's favorites with ViewFavoriteViewListAdapter using object type 2 and the
 * same list layout as the downloads page. The adapter is created and loaded on first resume. It is
 * reloaded whenever a favorite-delete event arrives on the main thread. The page is subscribed to
 * the event bus only while it is on the page stack.
 */
package com.valberix.guide.pages.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valberix.guide.R;
import com.valberix.guide.adapters.ViewFavoriteViewListAdapter;
import com.valberix.guide.events.Events;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.utils.EventBusUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment
public class MyFavoritePage extends ToolbarPage {

    @ViewById
    ListView listView;
    @ViewById
    View viewEmpty;

    ViewFavoriteViewListAdapter viewFavoriteViewListAdapter;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTitleResId = R.string.string_my_favourite;
        return inflater.inflate(R.layout.fragment_view_favorite_view_list, null);
    }

    @Override
    public void onResumePage(boolean firstVisibility) {
        // The null test means the adapter is created at most once for each page instance.
        if(firstVisibility && viewFavoriteViewListAdapter == null) {
            viewFavoriteViewListAdapter = new ViewFavoriteViewListAdapter(getSafeActivity(), AccountRequest.getCurrentUser().getUserId(), 2);
            listView.setAdapter(viewFavoriteViewListAdapter);
            listView.setEmptyView(viewEmpty);
            // Refreshing right after the adapter is attached performs the first load; delete
            // events later call the same method.
            refreshAdapter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewFavoriteDeleteEvent(Events.OnViewFavoriteDeleteEvent onViewFavoriteDeleteEvent) {
        refreshAdapter();
    }

    @Override
    public void onAddedToStack() {
        super.onAddedToStack();
        EventBusUtils.safeResister(this);
    }

    @Override
    public void onRemoveFromStack() {
        super.onRemoveFromStack();
        EventBusUtils.safeUnresister(this);
    }

    private void refreshAdapter() {
        // An event can arrive before the first resume, when no adapter exists yet; it is then
        // ignored.
        if(viewFavoriteViewListAdapter != null) {
            viewFavoriteViewListAdapter.refresh(true);
        }
    }
}

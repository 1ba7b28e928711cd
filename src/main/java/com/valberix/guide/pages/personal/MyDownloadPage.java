/*
 * Lists the user's downloaded audio and switches between an online list and an offline list by
 * network state. While the page is visible, monitorNetStatusRunable checks reachability and swaps
 * the ListView adapter only when the result changes. Online, the list is a paged
 * RefreshableAdapter of FavoriteViewPoint items of type 1. Offline, it lists local IntroAudioBean
 * entries. Both adapters share one AudioPlayer, which is stopped together with the monitor when
 * the page is hidden. From the time the page is added to the page stack until it is removed, it
 * also receives favorite-delete events on the main thread and reloads the online list for each
 * one.
 */
package com.valberix.guide.pages.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valberix.baselib.gui.listview.RefreshableAdapter;
import com.valberix.baselib.task.ThreadUtility;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.adapters.loaders.ViewFavoriteViewListLoader;
import com.valberix.guide.audioplayer.AudioPlayer;
import com.valberix.guide.events.Events;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.LocalIntroAudioManager;
import com.valberix.guide.model.beans.FavoriteViewPoint;
import com.valberix.guide.model.beans.IntroAudioBean;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.utils.EventBusUtils;
import com.valberix.guide.utils.NetWorkUtils;
import com.valberix.guide.views.intro.ViewFavoriteViewListItem;
import com.valberix.guide.views.intro.ViewFavoriteViewListItem_;
import com.valberix.guide.views.intro.ViewMyDownloadAudioBeenListItem;
import com.valberix.guide.views.intro.ViewMyDownloadAudioBeenListItem_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment
public class MyDownloadPage extends ToolbarPage {

    @ViewById
    ListView listView;
    @ViewById
    View viewEmpty;
    /**
     * Holds whichever adapter is current; refreshAdapter acts on it only when it is the online
     * adapter.
     */
    BaseAdapter downloadListAdapter;
    /**
     * Created with the page view and handed to every row of both adapters, so all rows play
     * through this one instance.
     */
    AudioPlayer audioPlayer;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTitleResId = R.string.string_my_downloaded;
        audioPlayer = new AudioPlayer(getSafeActivity());
        return inflater.inflate(R.layout.fragment_view_favorite_view_list, null);
    }

    private void startMonitorNetStatus() {
        // Starts the first check as soon as the page shows; the runnable itself schedules every
        // later check.
        ThreadUtility.postOnUiThreadNonReuse(monitorNetStatusRunable);
    }

    private void stopMonitorNetStatus() {
        // Removing the pending post ends the chain; a check already in flight is stopped by the
        // visibility test in its callback.
        ThreadUtility.removeRunnableOnUiThread(monitorNetStatusRunable);
    }

    //停止播放音频
    protected void stopAudioPlay() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Starts at -1, which matches neither result code, so the first check always installs an
     * adapter. For example: a first result of available gives 1 != -1 and installs the online
     * adapter; a later 1 changes nothing; a 0 switches to offline and shows the toast once.
     */
    int netStatusCode = -1;
    final Runnable monitorNetStatusRunable = () -> {
        // The result comes back as a Boolean through Comparable.compareTo, and the callback
        // returns 0 on every path.
        NetWorkUtils.isNetWorkAvailableOfDNS("www.baidu.com", new Comparable() {
            @Override
            public int compareTo(Object o) {
                // A result that arrives once the page is left is dropped, since its views may be
                // gone; the check starts again when the page shows.
                if (!isSupportVisible()) {
                    return 0;
                }
                Boolean available = (Boolean) o;
                int code = available ? 1 : 0;
                if (netStatusCode != code) {
                    netStatusCode = code;
                    if (netStatusCode == 1) {
                        //联网的情况
                        setupOnLineAdapter();
                    } else {
                        setupOffLineAdapter();
                        // The toast appears only when the state changes to offline, not on every
                        // repeated check.
                        T.showLong("网络连接失败，请检查网络!");
                    }
                }
                // Posted again after every result, so the check repeats every 10000 ms while the
                // page is visible. Any earlier post is removed first, so a check still under way
                // when the page came back starts no second chain.
                stopMonitorNetStatus();
                ThreadUtility.postOnUiThreadDelayed(monitorNetStatusRunable, 10000L);
                return 0;
            }
        }, 4);
    };

    protected void setupOffLineAdapter() {
        //离线模式
        downloadListAdapter = new MyOffLineDownLoadedAudioBeenListAdapter();
        listView.setAdapter(downloadListAdapter);
        // The empty view appears whenever the current adapter has no rows.
        listView.setEmptyView(viewEmpty);
        refreshAdapter();
    }

    protected void setupOnLineAdapter() {
        //联网的情况
        downloadListAdapter = new MyOnLineDownLoadedAudioBeenListAdapter(getSafeActivity(), AccountRequest.getCurrentUser().getUserId(), 1);
        listView.setAdapter(downloadListAdapter);
        listView.setEmptyView(viewEmpty);
        refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewFavoriteDeleteEvent(Events.OnViewFavoriteDeleteEvent onViewFavoriteDeleteEvent) {
        // Reloads only while the online adapter is installed, because the offline list is not
        // refreshable.
        refreshAdapter();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        startMonitorNetStatus();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        stopAudioPlay();
        stopMonitorNetStatus();
    }

    @Override
    public void onAddedToStack() {
        super.onAddedToStack();
        // Registration follows membership in the page stack, so delete events still arrive while
        // another page covers this one.
        EventBusUtils.safeResister(this);
    }

    @Override
    public void onRemoveFromStack() {
        super.onRemoveFromStack();
        EventBusUtils.safeUnresister(this);
    }

    private void refreshAdapter() {
        // A null adapter, before the first network result, fails the instanceof test and is
        // skipped.
        if(downloadListAdapter != null && downloadListAdapter instanceof MyOnLineDownLoadedAudioBeenListAdapter) {
            ((MyOnLineDownLoadedAudioBeenListAdapter)downloadListAdapter).refresh(true);
        }
    }

    /**
     * 联网情况下的列表
     */
    class MyOnLineDownLoadedAudioBeenListAdapter extends RefreshableAdapter {
        private Context mContext;
        private int objectType;

        public MyOnLineDownLoadedAudioBeenListAdapter(Context context, int userId, int objectType) {
            // The loader fetches pages of 10 items for this user and object type, and getView
            // reads the loaded items by position.
            super(new ViewFavoriteViewListLoader(10, userId, objectType));
            mContext = context;
            this.objectType = objectType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewFavoriteViewListItem item;
            // A recycled row is reused only when it is already a favorite row; any other view is
            // replaced by a newly built one.
            if (convertView != null && convertView instanceof ViewFavoriteViewListItem) {
                item = (ViewFavoriteViewListItem) convertView;
            } else {
                item = ViewFavoriteViewListItem_.build(mContext);
            }
            item.setAudioPlayer(audioPlayer);
            item.setFavoriteViewPoint((FavoriteViewPoint) mPageLoader.getLoadedItem(position), objectType);
            return item;
        }
    }

    /**
     * 离线情况下的列表
     */
    class MyOffLineDownLoadedAudioBeenListAdapter extends BaseAdapter {

        final List<IntroAudioBean> audioBeans = new ArrayList<>();

        MyOffLineDownLoadedAudioBeenListAdapter() {
            List<IntroAudioBean> localList = LocalIntroAudioManager.singleTon.getIntroAudioBeenFromLocal();
            // Sorted in reverse of IntroAudioBean's natural order: if A compares below B, B is
            // listed first.
            Collections.sort(localList, (o1, o2)->{
                return o2.compareTo(o1);
            });
            audioBeans.addAll(localList);
        }

        @Override
        public int getCount() {
            return audioBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return audioBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row returns id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewMyDownloadAudioBeenListItem item;
            if (convertView instanceof ViewMyDownloadAudioBeenListItem) {
                item = (ViewMyDownloadAudioBeenListItem) convertView;
            } else {
                // Rows are built with the page's activity, since this adapter keeps no context of
                // its own.
                item = ViewMyDownloadAudioBeenListItem_.build(getSafeActivity());
            }
            item.setAudioPlayer(audioPlayer);
            item.setIntroAudioBean((IntroAudioBean) getItem(position));
            return item;
        }
    }
}

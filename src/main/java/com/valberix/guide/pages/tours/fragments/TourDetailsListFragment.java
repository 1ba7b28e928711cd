/*
 * Shows a view point's header picture, name, audio count and a grid of its audio items. When the
 * fragment becomes visible, onSupportVisible fetches the details asynchronously. It only does so
 * if the user is logged in, no details are held yet and a ViewPointBean argument was supplied. A
 * ViewPointDetailsBean reply is stored and passed to updateUis. updateUis also runs once the views
 * are injected, but it does nothing until the details exist.
 */
package com.valberix.guide.pages.tours.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.model.beans.ViewPointDetailsBean;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.guide.utils.PicassoHelp;
import com.valberix.guide.views.intro.ViewPointAudioListItem;
import com.valberix.guide.views.intro.ViewPointAudioListItem_;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment
public class TourDetailsListFragment extends SupportFragment {

    /**
     * Null until the details fetch succeeds; once set, onSupportVisible stops requesting them
     * again.
     */
    ViewPointDetailsBean viewPointDetailsBean;
    @ViewById
    ImageView headerImageView;
    @ViewById
    TextView titleTextView;
    @ViewById
    TextView descTextView;
    @ViewById
    GridView detailsGridView;
    @StringRes(R.string.string_view_point_audio_count_format)
    String audioCountFormat;
    @FragmentArg("ViewPointBean")
    ViewPointBean viewPointBean;
    ViewPointAudioListAdapter viewPointAudioListAdapter;

    public TourDetailsListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the layout's root are not applied.
        return inflater.inflate(R.layout.fragment_tour_details_list, null);
    }

    @AfterViews
    protected void updateUis() {
        // Skips everything while the views are not injected yet or the details have not arrived.
        if(headerImageView != null && viewPointDetailsBean != null) {
            String urlOfPic = viewPointDetailsBean.getViewPicUrl();
            if(!TextUtils.isEmpty(urlOfPic)) {
                PicassoHelp.load(urlOfPic).centerCrop().resize(568, 246).into(headerImageView);
            }
            // A null voice list counts as zero; with three voices the count format receives 3.
            int audioCount = viewPointDetailsBean.getVoiceList() == null ? 0 : viewPointDetailsBean.getVoiceList().size();
            titleTextView.setText(viewPointDetailsBean.getViewName());
            descTextView.setText(String.format(audioCountFormat, audioCount));
            // The adapter is built only on the first call with details, so a later call keeps the
            // list it was first given.
            if(viewPointAudioListAdapter == null){
                viewPointAudioListAdapter = new ViewPointAudioListAdapter(getContext(), viewPointDetailsBean.getVoiceList());
                detailsGridView.setAdapter(viewPointAudioListAdapter);
            }

        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each visit re-checks these conditions, so a failed or pending fetch is retried on the
        // next visit while the details are still null.
        if(AccountRequest.isLoggedIn() && viewPointDetailsBean == null && viewPointBean != null) {
            ViewsTask.getViewDetailsInfoAsync(true, viewPointBean.getViewId(), AccountRequest.getCurrentUser().getUserId(), new DefaultTaskEndListener(){
                @Override
                public void onTaskEnd(Object message) {
                    // Replies of any other type are ignored and the screen stays empty.
                    if(message instanceof ViewPointDetailsBean) {
                        viewPointDetailsBean = (ViewPointDetailsBean) message;
                        updateUis();
                    }
                }
            });
        }

    }

    /**
     * Feeds the grid with one item view per voice entry of the details.
     */
    private class ViewPointAudioListAdapter extends BaseAdapter {
        Context context;
        List<ViewPointDetailsBean.VoiceListBean> voiceListBeen;
        public ViewPointAudioListAdapter(Context context, List<ViewPointDetailsBean.VoiceListBean> list){
            this.context = context;
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            this.voiceListBeen = list == null ? new ArrayList<>() : list;
        }

        @Override
        public int getCount() {
            return voiceListBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return voiceListBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewPointAudioListItem viewPointAudioListItem;
            // A recycled view is reused only when it is already an audio item; otherwise a new one
            // is built.
            if(convertView instanceof ViewPointAudioListItem) {
                viewPointAudioListItem = (ViewPointAudioListItem) convertView;
            }else {
                viewPointAudioListItem = ViewPointAudioListItem_.build(context);
            }
            // The tag is reset to the current position because recycled views carry the position
            // of an earlier row.
            viewPointAudioListItem.setTag(position);
            // Each item gets the fragment's view point argument together with its own voice entry.
            viewPointAudioListItem.setVoiceListBean(viewPointBean, (ViewPointDetailsBean.VoiceListBean) getItem(position));
            return viewPointAudioListItem;
        }
    }
}

/*
 * Renders one favorite entry as a list row and handles its three taps. A caller binds an entry and
 * its type with setFavoriteViewPoint, and a player with setAudioPlayer. updateUis then fills the
 * title, city and cover, and checks the play button when the player's URL matches the entry's
 * voice URL. Content taps open a details or audio page. Delete taps run an async uncollect and
 * then post an event. Play taps start, pause or resume audio, with a callback that keeps the
 * button's checked state in step.
 */
package com.valberix.guide.views.intro;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.gui.views.CheckableImageView;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.audioplayer.AudioPlayer;
import com.valberix.guide.events.Events;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.LocalIntroAudioManager;
import com.valberix.guide.model.beans.FavoriteViewPoint;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.model.beans.ViewPointDetailsBean;
import com.valberix.guide.pages.tours.TourAudioPlayPage_;
import com.valberix.guide.pages.tours.TourDetailsPage_;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.guide.utils.PicassoHelp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * The view fields are assigned only in ViewFavoriteViewListItem_.onViewChanged, so instances must
 * come from that subclass, or updateUis and the handlers meet null views.
 */
@EViewGroup(R.layout.view_favorite_view_list_item)
public class ViewFavoriteViewListItem extends FrameLayout {

    @ViewById
    ImageView coverImageView;

    @ViewById
    TextView titleTextView;

    @ViewById
    TextView cityTextView;

    @ViewById
    CheckableImageView playButton;

    /**
     * Null until setFavoriteViewPoint runs; updateUis skips its work while it is null, but the
     * click handlers assume it is set.
     */
    FavoriteViewPoint favoriteViewPoint;
    // 1 = audio, 2 = tour / view point
    int objectType;

    /**
     * May stay null; onPlayView stops early when it is null, and isCurrentPlaying then returns
     * false.
     */
    AudioPlayer audioPlayer;

    public ViewFavoriteViewListItem(@NonNull Context context) {
        this(context, null);
    }

    public ViewFavoriteViewListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewFavoriteViewListItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    protected void updateUis() {
        if (favoriteViewPoint != null) {
            titleTextView.setText(favoriteViewPoint.getObjectName());
            cityTextView.setText(favoriteViewPoint.getCityName());

            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift between type 1 and type 2 entries.
            playButton.setVisibility(objectType == 1 ? View.VISIBLE : View.INVISIBLE);
            // A recycled row re-reads the player here; if setAudioPlayer is called after this
            // bind, the button stays unchecked until the next bind.
            playButton.setChecked(isCurrentPlaying());

            String picUrl = favoriteViewPoint.getObjectPicUrl();
            // An empty URL skips loading and leaves whatever image the view already holds.
            if (!TextUtils.isEmpty(picUrl)) {
                PicassoHelp.load(picUrl).into(coverImageView);
            }
        }
    }

    @Click(R.id.deleteView)
    protected void onDeleteView() {
        // The id and type are copied into final locals, so the callback removes and reports the id
        // that was clicked even if the row is rebound before the task ends.
        final int objId = favoriteViewPoint.getObjectId();
        final int objType = objectType;
        // getCurrentUser() is dereferenced directly, so a delete needs a signed-in user, or it
        // throws before the task starts.
        ViewsTask.toggleCollectStatusAsync(true, AccountRequest.getCurrentUser().getUserId(), objId, objectType, false, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object message) {
                // Only audio favorites drop their local copy, which is looked up by the same
                // object id.
                if (objType == 1) {
                    LocalIntroAudioManager.singleTon.removeIntroAudioBeanFromLocal(objId);
                }
                // The row does not remove itself; taking it out of the list is left to subscribers
                // of this event.
                EventBus.getDefault().post(new Events.OnViewFavoriteDeleteEvent());
            }
        });
    }

    @Click(R.id.contentView)
    protected void onContentView() {
        // Only type 2 opens the details page, with just the view id set; every other value,
        // including 1, opens the audio page with the id and name.
        if(objectType == 2) {
            ViewPointBean viewPointBean = new ViewPointBean();
            viewPointBean.setViewId(favoriteViewPoint.getObjectId());
            PageActivity.setPage(TourDetailsPage_.builder().viewPointBean(viewPointBean).build(), true, true);
        }else{
            ViewPointDetailsBean.VoiceListBean voiceListBean = new ViewPointDetailsBean.VoiceListBean();
            voiceListBean.setVoiceId(favoriteViewPoint.getObjectId());
            voiceListBean.setVoiceName(favoriteViewPoint.getObjectName());
            PageActivity.setPage(TourAudioPlayPage_.builder().voiceListBean(voiceListBean).build(), true, true);
        }
    }

    /**
     * If the player already holds this entry's URL, a tap pauses or resumes. Otherwise any loaded
     * audio is stopped, this row's callback is installed, and the entry's URL is played.
     */
    @Click(R.id.playButton)
    protected void onPlayView() {
        if (audioPlayer == null) {
            T.showLong("播放器初始化失败, 请退出重试!");

        } else {
            String url = favoriteViewPoint.getVoiceUrl();
            if (TextUtils.isEmpty(url)) {
                T.showLong("本地下载文件已损坏, 请重新下载!");

            } else {

                try {
                    if (isCurrentPlaying()) {
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                        } else {
                            audioPlayer.resume();
                        }
                    } else {
                        // The audio of another row stops first, so that row hears it finish.
                        if (!TextUtils.isEmpty(audioPlayer.getPlayUrl())) {
                            audioPlayer.stop();
                        }

                        // onPrepared is empty, so the button turns checked when the player reports
                        // playing, not when play() is called; pause, finish and error all uncheck
                        // it.
                        audioPlayer.setAudioPlayerCallback(new AudioPlayer.IAudioPlayerCallback() {
                            @Override
                            public void onPrepared() {
                            }

                            @Override
                            public void onPlaying() {
                                if (playButton != null) {
                                    playButton.setChecked(true);
                                }
                            }

                            @Override
                            public void onPaused() {
                                if (playButton != null) {
                                    playButton.setChecked(false);
                                }
                            }

                            @Override
                            public void onPlayFinished() {
                                if (playButton != null) {
                                    playButton.setChecked(false);
                                }
                            }

                            @Override
                            public void onError(String errorMsg) {
                                if (playButton != null) {
                                    playButton.setChecked(false);
                                }
                            }
                        });

                        audioPlayer.play(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showLong("播放失败!");
                }
            }

        }
    }

    /**
     * True only when the player has a non-empty URL equal to the entry's; for example, both at
     * x.mp3 gives true. The emptiness check matters because TextUtils.equals counts two nulls as
     * equal, so an entry without a voice URL would otherwise match an idle player. A null player
     * or entry throws inside the try and yields false.
     */
    private boolean isCurrentPlaying() {
        boolean isCurrent = false;

        try {
            isCurrent = !TextUtils.isEmpty(audioPlayer.getPlayUrl())
                    && TextUtils.equals(favoriteViewPoint.getVoiceUrl(), audioPlayer.getPlayUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isCurrent;
    }

    public FavoriteViewPoint getFavoriteViewPoint() {
        return favoriteViewPoint;
    }

    public void setFavoriteViewPoint(FavoriteViewPoint favoriteViewPoint, int objectType) {
        this.favoriteViewPoint = favoriteViewPoint;
        this.objectType = objectType;

        updateUis();
    }

    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }
}

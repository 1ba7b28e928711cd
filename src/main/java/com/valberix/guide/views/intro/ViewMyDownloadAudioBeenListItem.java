/*
 * Renders one downloaded intro audio as a list row and plays it through a supplied player.
 * setIntroAudioBean binds the item and redraws the title, city, cover and play button. The button
 * is checked when the player's URL equals the item's voice URL. A play tap pauses or resumes that
 * same URL, or it stops any other loaded audio and starts this one with a callback that tracks the
 * playing state.
 */
package com.valberix.guide.views.intro;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.baselib.gui.views.CheckableImageView;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.audioplayer.AudioPlayer;
import com.valberix.guide.model.beans.IntroAudioBean;
import com.valberix.guide.utils.PicassoHelp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The view fields are assigned only in ViewMyDownloadAudioBeenListItem_.onViewChanged, so
 * instances must come from that subclass before updateUis or onPlayView can run.
 */
@EViewGroup(R.layout.view_my_download_audio_bean_list_item)
public class ViewMyDownloadAudioBeenListItem extends FrameLayout {

    @ViewById
    ImageView coverImageView;

    @ViewById
    TextView titleTextView;

    @ViewById
    TextView cityTextView;

    @ViewById
    CheckableImageView playButton;

    /**
     * Null until setIntroAudioBean runs; updateUis skips its work while it is null, but onPlayView
     * assumes it is set.
     */
    IntroAudioBean introAudioBean;

    /**
     * May stay null; onPlayView stops early when it is null, and isCurrentPlaying then yields
     * false.
     */
    AudioPlayer audioPlayer;

    /**
     * Each constructor calls a FrameLayout constructor directly rather than chaining to the next
     * one here, passing a null attribute set or a zero style where the caller gave none.
     */
    public ViewMyDownloadAudioBeenListItem(@NonNull Context context) {
        super(context, null);
    }

    public ViewMyDownloadAudioBeenListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ViewMyDownloadAudioBeenListItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    protected void updateUis() {
        if (introAudioBean != null) {
            titleTextView.setText(introAudioBean.getVoiceName());
            cityTextView.setText(introAudioBean.getCityName());

            // The play button stays visible for every item here; its checked state reflects the
            // player only if setAudioPlayer ran before this bind.
            playButton.setChecked(isCurrentPlaying());

            String picUrl = introAudioBean.getVoicePicUrl();
            // An empty cover URL skips loading and leaves the image the view already holds.
            if (!TextUtils.isEmpty(picUrl)) {
                PicassoHelp.load(picUrl).into(coverImageView);
            }
        }
    }

    @Click(R.id.playButton)
    protected void onPlayView() {
        if (audioPlayer == null) {
            T.showLong("播放器初始化失败, 请退出重试!");

        } else {
            // An empty voice URL ends the tap here without touching the player.
            String url = introAudioBean.getVoiceUrl();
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
     * For example, a player URL of a.mp3 and an item URL of a.mp3 give true, while a null player
     * throws inside the try and gives false. The emptiness check keeps an item with a null URL
     * from matching an idle player, since TextUtils.equals treats two nulls as equal.
     */
    private boolean isCurrentPlaying() {
        boolean isCurrent = false;

        try {
            isCurrent = !TextUtils.isEmpty(audioPlayer.getPlayUrl())
                    && TextUtils.equals(introAudioBean.getVoiceUrl(), audioPlayer.getPlayUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isCurrent;
    }

    public void setIntroAudioBean(IntroAudioBean introAudioBean) {
        this.introAudioBean = introAudioBean;

        updateUis();
    }

    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public IntroAudioBean getIntroAudioBean() {
        return introAudioBean;
    }
}

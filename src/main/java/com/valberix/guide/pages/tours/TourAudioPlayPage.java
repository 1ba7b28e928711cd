/*
 * Shows one tour audio item: its picture, its description, a play toggle and a download button. On
 * first visibility it asks whether the item is stored locally. It uses the local copy when the
 * file still exists and otherwise fetches details from the network, and either path ends in
 * setupIntroAudioBean, which fills introAudioBean. Play and download clicks do nothing until that
 * field is set. Playback uses one lazily created AudioPlayer whose callbacks drive the play icon,
 * and going back stops it; a finished download replaces the bean's voice URL with the saved file
 * path and stores the bean through LocalIntroAudioManager.
 */
package com.valberix.guide.pages.tours;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.baselib.gui.views.CheckableImageView;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.FileUtils;
import com.valberix.baselib.utils.NetFileDownloadHelper;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.audioplayer.AudioPlayer;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.LocalIntroAudioManager;
import com.valberix.guide.model.beans.IntroAudioBean;
import com.valberix.guide.model.beans.ViewPointDetailsBean;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.tasks.DownloadNetFilesTask;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.guide.utils.PicassoHelp;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class TourAudioPlayPage extends ToolbarPage {

    @ViewById
    CheckedTextView audioDescTextView;
    @ViewById
    CheckableImageView audioPlayImageView;
    @ViewById
    CheckedTextView downloadTextView;
    @ViewById
    TextView tourDescTextView;
    @ViewById
    ImageView tourImageView;

    /**
     * Argument supplying the voice id and name; when it is null, onResumePage loads nothing.
     */
    @FragmentArg("VoiceListBean")
    ViewPointDetailsBean.VoiceListBean voiceListBean;
    /**
     * Created on the first play tap and reused afterwards; stopped in onGoPreviousPage.
     */
    AudioPlayer audioPlayer;
    /**
     * Null until setupIntroAudioBean runs; while it is null, play and download clicks are ignored.
     */
    IntroAudioBean introAudioBean;

    /**
     * Set from the download listener's onStart to the helper running the current download.
     */
    NetFileDownloadHelper netFileDownloadHelper;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tour_audio_play, null);
    }

    @Override
    public void onResumePage(boolean firstVisibility) {
        // Runs only on the first visibility, so the title and lookups are not repeated on later
        // resumes. getCurrentUser() must return a user here, because getUserId() is called on it
        // without a check.
        if (firstVisibility && voiceListBean != null) {
            updatePageTitle(voiceListBean.getVoiceName());
            final int voiceId = voiceListBean.getVoiceId();
            // Type code 1 is passed, and the Boolean answer is treated as whether the voice is
            // already downloaded; a non-Boolean answer leaves the page unfilled.
            ViewsTask.checkWhetherIsCollectedAsync(true, AccountRequest.getCurrentUser().getUserId(), voiceId, 1,
                    new DefaultTaskEndListener() {
                        @Override
                        public void onTaskEnd(Object message) {

                            if (message instanceof Boolean) {
                                boolean isDownloaded = (boolean) message;

                                if (isDownloaded) {
                                    IntroAudioBean beanFromLocal = LocalIntroAudioManager.singleTon.getIntroAudioBeanFromLocal(voiceId);
                                    // A local record alone is not enough: its stored URL must also
                                    // name an existing file, since the cached file can be removed
                                    // separately.
                                    boolean localReady = beanFromLocal != null && FileUtils.isFileExist(beanFromLocal.getVoiceUrl());

                                    if (localReady) {
                                        setupIntroAudioBean(beanFromLocal, true);
                                        return;
                                    }
                                    // Reached when the answer says downloaded but the record or
                                    // its file is gone; after the message, control falls through
                                    // to the network fetch below.
                                    T.showLong("本地缓存已经被删除, 请重新下载!");
                                }

                                // Runs both for a not-downloaded answer and for a missing local
                                // copy, passing localReady false so the download button stays
                                // enabled.
                                ViewsTask.getVoiceDetailsInfoAsync(true, voiceId,
                                        AccountRequest.getCurrentUser().getUserId(), new DefaultTaskEndListener() {
                                            @Override
                                            public void onTaskEnd(Object message) {
                                                if (message instanceof IntroAudioBean) {
                                                    setupIntroAudioBean((IntroAudioBean) message, false);
                                                }
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    /**
     * Ignores a null bean. The picture loads only for a non-empty URL, so a missing one leaves
     * tourImageView unchanged. With localReady true the button gets the downloaded label and is
     * disabled; with false it offers the download and is enabled.
     */
    private void setupIntroAudioBean(IntroAudioBean introAudioBean, boolean localReady) {
        if (introAudioBean != null) {
            this.introAudioBean = introAudioBean;
            String urlOfPic = this.introAudioBean.getVoicePicUrl();
            if (!TextUtils.isEmpty(urlOfPic)) {
                PicassoHelp.load(urlOfPic)
                        .into(tourImageView);
            }
            tourDescTextView.setText(this.introAudioBean.getVoiceDetail());
            downloadTextView.setText(localReady ? "已下载" : "下载至本地");
            downloadTextView.setEnabled(!localReady);
        }
    }

    @Click({R.id.downloadTextView, R.id.audioPlayImageView, R.id.audioDescTextView})
    protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.downloadTextView:
                onStartToDownload();
                break;
            case R.id.audioPlayImageView:
                togglePlayStatus();
                break;
            case R.id.audioDescTextView:
                // Flips the checked state first and then shows the description when checked or
                // hides it with GONE when unchecked, so the two match after each tap.
                audioDescTextView.setChecked(!audioDescTextView.isChecked());
                tourDescTextView.setVisibility(!audioDescTextView.isChecked() ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * Does nothing until introAudioBean is loaded.
     */
    private void togglePlayStatus() {
        if (introAudioBean != null) {

            // First tap: builds the player, starts the voice URL and registers the callbacks; the
            // isPlaying check below then runs on this new player too.
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer(getSafeActivity());
                audioPlayer.play(introAudioBean.getVoiceUrl());
                // Playing checks the icon, while pause, finish and error uncheck it; each callback
                // null-checks audioPlayImageView so it does not touch an unbound view.
                audioPlayer.setAudioPlayerCallback(new AudioPlayer.IAudioPlayerCallback() {
                    @Override
                    public void onPrepared() {

                    }

                    @Override
                    public void onPlaying() {
                        if (audioPlayImageView != null) {
                            audioPlayImageView.setChecked(true);
                        }
                    }

                    @Override
                    public void onPaused() {
                        if (audioPlayImageView != null) {
                            audioPlayImageView.setChecked(false);
                        }

                    }

                    @Override
                    public void onPlayFinished() {
                        if (audioPlayImageView != null) {
                            audioPlayImageView.setChecked(false);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (audioPlayImageView != null) {
                            audioPlayImageView.setChecked(false);
                        }
                    }
                });
            }

            // Pausing leaves the icon to the onPaused callback, whereas resuming sets it checked
            // at once.
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.resume();
                audioPlayImageView.setChecked(true);
            }
        }
    }

    /**
     * Stops playback before navigating back so the audio does not go on after the page is left.
     */
    @Override
    public boolean onGoPreviousPage() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        return super.onGoPreviousPage();
    }

    /**
     * Disables the button at once, so repeated taps do not start another download before the
     * listener's onStart arrives.
     */
    private void onStartToDownload() {
        if (introAudioBean != null) {
            T.showLong("已开始下载...");
            downloadTextView.setEnabled(false);

            // Uses the bean's current voice URL, the user id and the voice id from voiceListBean;
            // the status listener drives the button and the end listener records the result.
            DownloadNetFilesTask.downMp3FileASync(introAudioBean.getVoiceUrl(),
                    AccountRequest.getCurrentUser().getUserId(), voiceListBean.getVoiceId(),
                    new NetFileDownloadHelper.IDownLoadStatusListener() {
                        @Override
                        public void onStart(NetFileDownloadHelper netFileDownloadHelper) {
                            TourAudioPlayPage.this.netFileDownloadHelper = netFileDownloadHelper;
                            if (downloadTextView != null) {
                                downloadTextView.setText("开始下载");
                                downloadTextView.setEnabled(false);
                            }
                        }

                        @Override
                        public void onCanceled() {
                            T.showLong("已取消!");
                            if (downloadTextView != null) {
                                downloadTextView.setText("下载至本地");
                                downloadTextView.setEnabled(true);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            T.showLong(msg);
                            if (downloadTextView != null) {
                                downloadTextView.setText("下载至本地");
                                downloadTextView.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFinished(String fileSavePath) {
                            if (downloadTextView != null) {
                                downloadTextView.setText("下载至本地");
                                downloadTextView.setEnabled(true);
                            }
                        }

                        @Override
                        public void onProgressUpdated(int percentage) {
                            if (downloadTextView != null) {
                                // For example, 42 becomes 下载(42%), since %% prints a literal
                                // percent sign.
                                downloadTextView.setText(String.format("下载(%d%%)", percentage));
                            }
                        }
                    }, new DefaultTaskEndListener() {
                        @Override
                        public void onTaskEnd(Object message) {
                            // A null message means there is no saved path, so nothing changes.
                            // Otherwise the voice URL becomes the local path before saving, which
                            // is the path onResumePage later checks with FileUtils.isFileExist.
                            if (message != null) {
                                T.showLong("下载成功!");
                                introAudioBean.setVoiceUrl((String) message);
                                LocalIntroAudioManager.singleTon.saveIntroAudioBeanToLocal(introAudioBean);
                                if (downloadTextView != null) {
                                    downloadTextView.setEnabled(false);
                                    downloadTextView.setText("已下载");
                                }
                            }
                        }
                    });
        }
    }
}

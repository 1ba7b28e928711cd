/*
 * Plays one audio path at a time through an ijkplayer instance and reports each state change to an
 * optional callback. play() builds the player, sets the source, starts asynchronous preparation
 * and shows a progress window; the prepared listener then starts playback, and the completion
 * listener releases the player. pause() and resume() act only on playStatus, so they depend on the
 * private event helpers having run first. Each helper sets playStatus and then notifies the
 * callback, so a callback that reads isPlaying() or isPaused() sees the new state.
 */
package com.valberix.guide.audioplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.valberix.baselib.utils.L;
import com.valberix.baselib.utils.ProgressWindowHelper;
import com.valberix.baselib.utils.T;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Wraps one IjkMediaPlayer at a time. The player field is non-null only from play() until
 * completion or stop(), or until play() fails. playStatus follows the last reported event.
 */
public class AudioPlayer {

    private static final String TAG = AudioPlayer.class.getCanonicalName();

    private final Context context;
    /**
     * Set only after setDataSource succeeds, and read only while a player exists, to tell a
     * repeated play() of the same path from a new one.
     */
    private String playUrl = "";

    /**
     * Codes stored in playStatus; only PLAYING and PAUSED are compared anywhere, by isPlaying()
     * and isPaused().
     */
    private static final int PLAY_STATUS_ERR = -1;
    private static final int PLAY_STATUS_IDLE = 0;
    private static final int PLAY_STATUS_PREPARED = 1;
    private static final int PLAY_STATUS_PLAYING = 2;
    private static final int PLAY_STATUS_PAUSED = 3;
    private static final int PLAY_STATUS_FINSIHED = 4;

    private int playStatus = PLAY_STATUS_IDLE;
    private boolean showStatusToasts = false;

    private IAudioPlayerCallback audioPlayerCallback;
    private IMediaPlayer mediaPlayer;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * Takes one of three branches: with no player, it builds one; with the same path, it only
     * shows a short toast; with a different path, it switches. For example, while "a.mp3" plays,
     * play("b.mp3") calls stop(), which releases the player and sets it to null, and the recursive
     * call then takes the first branch for "b.mp3".
     */
    public void play(String path) {
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new IjkMediaPlayer();
                mediaPlayer.setDataSource(context, Uri.parse(path));
                playUrl = path;
                mediaPlayer.prepareAsync();

                // The prepared listener hides this on both its success and failure paths, and the
                // error listener when preparation fails.
                ProgressWindowHelper.showProgressWindow();

                mediaPlayer.setOnPreparedListener(mp -> {
                    try {
                        ProgressWindowHelper.hideProgressWindow();
                        onPrepared();
                        // Starts through the field rather than mp, so it relies on the field still
                        // holding this player when preparation ends.
                        mediaPlayer.start();

                        onPlaying();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ProgressWindowHelper.hideProgressWindow();
                        onError(e.getMessage());
                    }
                });
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    L.d(TAG, "err:" + what + ", extra:" + extra);
                    ProgressWindowHelper.hideProgressWindow();
                    onError("what:" + what + ", extra:" + extra);
                    return false;
                });
                // Reports finished before releasing, so the callback runs while the player still
                // exists; nulling the field lets the next play() build a fresh player.
                mediaPlayer.setOnCompletionListener(mp -> {
                    try {
                        onPlayFinished();
                        mp.release();
                        mediaPlayer = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A player that failed half-way is dropped, so the next play() builds a new one.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                onError(e.getMessage());
            }
        } else if (TextUtils.equals(playUrl, path)) {
            T.showShort("正在播放... ");
        } else {
            stop();
            play(path);
        }
    }

    /**
     * Guards on the tracked status rather than asking the player, so after an error or completion
     * this does nothing.
     */
    public void pause() {
        try {
            if (isPlaying()) {
                mediaPlayer.pause();
                onPaused();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.getMessage());
        }
    }

    /**
     * Acts only after onPaused() has set PAUSED, so resume() after stop() or an error does
     * nothing.
     */
    public void resume() {
        try {
            if (isPaused()) {
                mediaPlayer.start();
                onPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.getMessage());
        }
    }

    /**
     * Stops, reports finished, releases and then clears the field; any exception along the way is
     * reported through onError().
     */
    public void stop() {
        try {
            mediaPlayer.stop();
            onPlayFinished();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.getMessage());
        }
    }

    public boolean isPlaying() {
        return playStatus == PLAY_STATUS_PLAYING;
    }

    public boolean isPaused() {
        return playStatus == PLAY_STATUS_PAUSED;
    }

    /**
     * Reads the source back from the live player instead of playUrl, and gives an empty string
     * once the player has been released.
     */
    public String getPlayUrl() {
        return mediaPlayer != null ? mediaPlayer.getDataSource() : "";
    }

    public void setAudioPlayerCallback(IAudioPlayerCallback audioPlayerCallback) {
        this.audioPlayerCallback = audioPlayerCallback;
    }

    private void onPaused() {
        toast("暂停成功!");
        this.playStatus = PLAY_STATUS_PAUSED;
        if (audioPlayerCallback != null) {
            audioPlayerCallback.onPaused();
        }
    }

    private void onPlaying() {
        toast("播放!");
        this.playStatus = PLAY_STATUS_PLAYING;
        if (audioPlayerCallback != null) {
            audioPlayerCallback.onPlaying();
        }
    }

    private void onPrepared() {
        toast("准备OK!");
        this.playStatus = PLAY_STATUS_PREPARED;
        if (audioPlayerCallback != null) {
            audioPlayerCallback.onPrepared();
        }
    }

    private void onPlayFinished() {
        toast("播放完成!");
        this.playStatus = PLAY_STATUS_FINSIHED;
        if (audioPlayerCallback != null) {
            audioPlayerCallback.onPlayFinished();
        }
    }

    /**
     * ERR makes isPlaying() and isPaused() both false, so pause() and resume() stay inert until a
     * later prepare reaches PLAYING.
     */
    private void onError(String msg) {
        toast("播放失败!" + msg);
        this.playStatus = PLAY_STATUS_ERR;
        if (audioPlayerCallback != null) {
            audioPlayerCallback.onError(msg);
        }
    }

    /**
     * Only shown when showStatusToasts is true. It starts false and nothing in this class changes
     * it.
     */
    private void toast(String msg) {
        if (showStatusToasts) {
            T.showShort(msg);
        }
    }

    /**
     * Each method is called from the private helper of the same name, after playStatus has been
     * updated.
     */
    public interface IAudioPlayerCallback {

        void onPaused();

        void onPlaying();

        void onPrepared();

        void onPlayFinished();

        void onError(String errorInfo);
    }
}

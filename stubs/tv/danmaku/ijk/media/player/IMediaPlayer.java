// Stand-in for ijkplayer's IMediaPlayer: the player calls and the listeners AudioPlayer uses.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * Declares a small subset of ijkplayer's IMediaPlayer, which also offers seeking, duration and
 * position calls.
 */
public interface IMediaPlayer {
    void setDataSource(Context context, Uri uri) throws IOException;

    String getDataSource();

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}

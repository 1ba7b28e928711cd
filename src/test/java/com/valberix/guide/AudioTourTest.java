/*
 * Robolectric tests open the first viewpoint's audio tour and drive the play page: toggling play,
 * downloading the audio and checking the saved copy, and reacting when the local copy is deleted
 * or the stream cannot be prepared. ShadowMediaPlayer gets media info for each audio URL before
 * the page asks for it, so the test controls how each player behaves.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;

import com.valberix.baselib.gui.views.CheckableImageView;
import com.valberix.guide.model.LocalIntroAudioManager;
import com.valberix.guide.model.beans.IntroAudioBean;
import com.valberix.guide.pages.tours.TourAudioPlayPage;
import com.valberix.guide.pages.tours.TourDetailsPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** An audio tour: details, play and pause, download. */
public class AudioTourTest extends ToursTestBase {

    @Test
    public void audioPlaysPausesAndDownloads() {
        String url = "http://" + System.getProperty("tourguide.host") + "/travel/files/mp3/voice1002.mp3";
        // The track is 60 seconds long and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        openViewPoint(0); // 西湖, free: every audio is unlocked
        tapRow(R.id.detailsGridView, 1, R.id.container);
        waitForPage(TourAudioPlayPage.class);
        waitUntil(() -> "苏堤全长近三公里，六座石桥相连。".equals(text(R.id.tourDescTextView)));
        click(R.id.audioDescTextView);
        assertEquals(View.VISIBLE, view(R.id.tourDescTextView).getVisibility());

        CheckableImageView play = view(R.id.audioPlayImageView);
        click(R.id.audioPlayImageView);
        // Three taps give play, pause and play again, and the checked state follows each tap.
        assertTrue(play.isChecked());
        click(R.id.audioPlayImageView);
        assertFalse(play.isChecked());
        click(R.id.audioPlayImageView);
        assertTrue(play.isChecked());

        click(R.id.downloadTextView);
        waitUntil(() -> "已下载".equals(text(R.id.downloadTextView)));
        assertFalse(view(R.id.downloadTextView).isEnabled());
        IntroAudioBean saved = LocalIntroAudioManager.singleTon.getIntroAudioBeanFromLocal(1002);
        File file = new File(saved.getVoiceUrl());
        // The saved bean's voice URL is a local path, and the file there holds all 417 bytes.
        assertEquals(417, file.length());

        // The server now tells that it is downloaded, and the page uses the local copy.
        reopenAudio();
        waitUntil(() -> "已下载".equals(text(R.id.downloadTextView)));
        // Deleting the file while its record remains makes the page report the missing copy on the
        // next open and offer the download again.
        assertTrue(file.delete());
        // The reset makes lastToast return the toast from this reopen, not an earlier one.
        ShadowToast.reset();
        reopenAudio();
        assertEquals("本地缓存已经被删除, 请重新下载!", lastToast());
        waitUntil(() -> "下载至本地".equals(text(R.id.downloadTextView)));
    }

    @Test
    public void audioThatCannotBeReachedEndsItsWait() {
        String url = "http://" + System.getProperty("tourguide.host") + "/travel/files/mp3/voice1001.mp3";
        // With -1 as the preparation delay the track is not ready; the error invoked below is what
        // ends the loading dialog.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, -1));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The create listener captures the shadow of the player the page makes, so the test can
        // fire that player's error listener.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        openViewPoint(0);
        tapRow(R.id.detailsGridView, 0, R.id.container);
        waitForPage(TourAudioPlayPage.class);
        waitUntil(() -> !text(R.id.tourDescTextView).isEmpty());
        click(R.id.audioPlayImageView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        player[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // Idling the looper lets the page handle the error before the dialog and play state are
        // checked.
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((CheckableImageView) view(R.id.audioPlayImageView)).isChecked());
    }

    private void reopenAudio() {
        click(R.id.actionBarLeftButton);
        waitForPage(TourDetailsPage.class);
        tapRow(R.id.detailsGridView, 1, R.id.container);
        waitForPage(TourAudioPlayPage.class);
    }
}

/*
 * Drives the personal pages end to end through the shared test base: favourites and downloads are
 * first made from the tour pages, then the me tab opens the list page, and the test checks its
 * rows, opens one and deletes one. The downloads test also switches the shadowed
 * ConnectivityManager between a saved NetworkInfo and null, so the page swaps between server rows
 * (ViewFavoriteViewListItem) and device rows (ViewMyDownloadAudioBeenListItem). It also pauses the
 * activity controller to show that no toast arrives while the page is hidden. Main-looper time
 * moves only where idleFor or the base's waits move it, so each wait here is what lets the page's
 * work run.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.valberix.guide.model.LocalIntroAudioManager;
import com.valberix.guide.pages.personal.MyDownloadPage;
import com.valberix.guide.pages.personal.MyFavoritePage;
import com.valberix.guide.pages.tours.TourAudioPlayPage;
import com.valberix.guide.pages.tours.TourDetailsPage;
import com.valberix.guide.views.intro.ViewFavoriteViewListItem;
import com.valberix.guide.views.intro.ViewMyDownloadAudioBeenListItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

/** My favourites and my downloads. */
public class FavoritesDownloadsTest extends ToursTestBase {

    @Test
    public void favouritesListOpenAndDelete() {
        // View point 1 is favourited, then the test backs out to the list so that row 2 can be
        // opened and favourited as well.
        openViewPoint(1); // 灵隐寺
        toggleFavourite();
        click(R.id.actionBarLeftButton);
        tapRow(R.id.listView, 2); // 雷峰塔
        waitForPage(TourDetailsPage.class);
        toggleFavourite();
        click(R.id.actionBarLeftButton);
        openMeItem(R.id.myFavorite);
        waitForPage(MyFavoritePage.class);
        // Two favourites give two rows, and the title checked is the later favourite's, so that
        // one is expected at the top.
        waitUntil(() -> rows() == 2);
        assertEquals("雷峰塔", text(R.id.titleTextView));

        // Only the row's content area is tapped, because the delete control sits in the same row
        // and is tapped on its own further down.
        tapRow(R.id.listView, 0, R.id.contentView);
        waitForPage(TourDetailsPage.class);
        waitUntil(() -> "雷峰塔".equals(text(R.id.titleTextView)));
        click(R.id.actionBarLeftButton);
        waitForPage(MyFavoritePage.class);
        // Deleting row 0 removes the later favourite, so the wait passes only once one row is left
        // and it holds the first favourite.
        tapRow(R.id.listView, 0, R.id.deleteView);
        waitUntil(() -> rows() == 1 && "灵隐寺".equals(text(R.id.titleTextView)));
    }

    @Test
    public void downloadsListOnlineAndOfflinePlayAndDelete() {
        openViewPoint(0); // 西湖
        // Grid item 1 of the first view point opens its audio page, and the description is awaited
        // so that the download acts on loaded data.
        tapRow(R.id.detailsGridView, 1, R.id.container);
        waitForPage(TourAudioPlayPage.class);
        waitUntil(() -> !text(R.id.tourDescTextView).isEmpty());
        click(R.id.downloadTextView);
        waitUntil(() -> "已下载".equals(text(R.id.downloadTextView)));
        // The local file of the downloaded audio (id 1002) is given to ShadowMediaPlayer as 60000
        // ms long with no preparation delay, so that playing it from the list works under the
        // shadow player.
        String local = LocalIntroAudioManager.singleTon.getIntroAudioBeanFromLocal(1002).getVoiceUrl();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Two back presses leave the audio page and then the details page before the me tab is
        // opened.
        click(R.id.actionBarLeftButton);
        click(R.id.actionBarLeftButton);
        openMeItem(R.id.myDownload);
        waitForPage(MyDownloadPage.class);

        // Online: the server's list, the audio played from the local file.
        waitUntil(() -> rows() == 1 && view(R.id.listView) instanceof ViewGroup
                && ((ViewGroup) view(R.id.listView)).getChildAt(0) instanceof ViewFavoriteViewListItem);
        assertEquals("苏堤春晓", text(R.id.titleTextView));
        // The first tap starts playback, and the wait covers the player's preparation; the second
        // tap pauses, and the button unchecks at once without a wait.
        tapRow(R.id.listView, 0, R.id.playButton);
        Checkable play = view(R.id.playButton);
        waitUntil(play::isChecked);
        tapRow(R.id.listView, 0, R.id.playButton);
        assertFalse(play.isChecked());

        // Offline: the list saved on this device.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored later; a null active network
        // makes the device look offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Ten seconds of main-looper time let the page's network check run and fail, which brings
        // in the device's saved list and the failure toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> ((ViewGroup) view(R.id.listView)).getChildAt(0) instanceof ViewMyDownloadAudioBeenListItem);
        assertEquals("网络连接失败，请检查网络!", lastToast());
        assertEquals("苏堤春晓", text(R.id.titleTextView));
        // The row shows that it holds the player's audio.
        assertTrue(((Checkable) view(R.id.playButton)).isChecked());

        // Left while a check is under way, the page checks no more until it shows again.
        shadowOf(cm).setActiveNetworkInfo(network);
        // The pause is posted for exactly the 10 seconds the looper then runs, so the activity
        // pauses while the check started by the restored network is still pending; the network is
        // then dropped again.
        new Handler(Looper.getMainLooper()).postDelayed(controller::pause, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        shadowOf(cm).setActiveNetworkInfo(null);
        // Toasts are cleared so that the null check below sees only a toast raised after the
        // pause.
        ShadowToast.reset();
        // Each round parks the test thread for 200 ms of real time so background work can finish,
        // then runs 10 seconds of looper time to deliver any result; three rounds give a late
        // failure toast several chances to appear.
        for (int i = 0; i < 3; i++) {
            LockSupport.parkNanos(200_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertNull(ShadowToast.getTextOfLatestToast());

        // Online again: deleting drops it from the server and from this device.
        shadowOf(cm).setActiveNetworkInfo(network);
        // Resuming lets the page check again, and with the network back the server rows return.
        controller.resume();
        waitUntil(() -> ((ViewGroup) view(R.id.listView)).getChildAt(0) instanceof ViewFavoriteViewListItem);
        tapRow(R.id.listView, 0, R.id.deleteView);
        // The empty view shows the server list is empty, and the null local bean for 1002 shows
        // the device copy was removed too.
        waitUntil(() -> view(R.id.viewEmpty).getVisibility() == View.VISIBLE);
        assertNull(LocalIntroAudioManager.singleTon.getIntroAudioBeanFromLocal(1002));
    }

    /**
     * Opens main tab index 2 and clicks the given item on it.
     */
    private void openMeItem(int id) {
        openTab(2);
        click(id);
    }

    /**
     * Counts the list's laid-out child views, not the adapter's item count.
     */
    private int rows() {
        return ((ViewGroup) view(R.id.listView)).getChildCount();
    }
}

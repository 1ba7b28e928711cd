package com.valberix.guide;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.CheckableImageButton;
import android.support.design.widget.TabLayout;
import android.widget.GridView;

import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.TourPayPage;
import com.valberix.guide.pages.personal.InvitePage;
import com.valberix.guide.pages.tours.TourAudioPlayPage;
import com.valberix.guide.pages.tours.TourDetailsPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A view point's details page. */
public class TourDetailsTest extends ToursTestBase {

    @Test
    public void detailsShowIntroAudioFavouriteAndUnlock() {
        openViewPoint(1); // 灵隐寺, 20 yuan, locked
        waitUntil(() -> ((GridView) view(R.id.detailsGridView)).getChildCount() == 3);
        assertEquals("灵隐寺", text(R.id.titleTextView));
        ((TabLayout) view(R.id.tab)).getTabAt(1).select();
        waitUntil(() -> "灵隐寺始建于东晋，是江南古刹。".equals(text(R.id.introTextView)));

        // The favourite button toggles the server's state and shows it when the page opens again.
        toggleFavourite();
        click(R.id.actionBarLeftButton);
        waitForPage(MainPage.class);
        tapRow(R.id.listView, 1);
        waitForPage(TourDetailsPage.class);
        CheckableImageButton favourite = view(R.id.actionBarRightButton);
        waitUntil(favourite::isChecked);

        // A locked audio offers the unlock choices: pay, invite.
        ((TabLayout) view(R.id.tab)).getTabAt(0).select();
        clickInNextDialog(R.id.payTextView);
        tapRow(R.id.detailsGridView, 1, R.id.container);
        waitForPage(TourPayPage.class);
        assertEquals("灵隐寺", text(R.id.titleTextView));
        click(R.id.actionBarLeftButton);
        waitForPage(TourDetailsPage.class);
        clickInNextDialog(R.id.inviteTextView);
        tapRow(R.id.detailsGridView, 2, R.id.container);
        waitForPage(InvitePage.class);
        click(R.id.actionBarLeftButton);

        // The first audio is free: it plays without the unlock check.
        waitForPage(TourDetailsPage.class);
        tapRow(R.id.detailsGridView, 0, R.id.container);
        waitForPage(TourAudioPlayPage.class);
        waitUntil(() -> "峰上石刻造像三百余尊。".equals(text(R.id.tourDescTextView)));
        click(R.id.actionBarLeftButton);

        // A free unlock opens the view point again, its audio now unlocked.
        waitForPage(TourDetailsPage.class);
        clickInNextDialog(R.id.unlockByTimeTextView);
        ShadowToast.reset();
        tapRow(R.id.detailsGridView, 1, R.id.container);
        assertEquals("解锁成功!", lastToast());
        waitUntil(() -> topPage() instanceof TourDetailsPage && ((GridView) view(R.id.detailsGridView)).getChildCount() == 3);
        tapRow(R.id.detailsGridView, 1, R.id.container);
        waitForPage(TourAudioPlayPage.class);
    }
}

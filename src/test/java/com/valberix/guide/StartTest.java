/*
 * Launches the app the way the launcher does and checks the first screen. The main page has three
 * tabs, and only the intro tab shows until the translate tab is opened. A second test logs in
 * first with a stale nickname and starts the app. It waits for the user to be reloaded from the
 * server, puts a location into the map client and lets one second of main-looper time pass so the
 * delayed locate runs. The first test also writes a PNG of the screen.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.valberix.baselib.app.BaseApplication;
import com.valberix.guide.locate.AMapLocateHelper;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.main.IntroPage;
import com.valberix.guide.pages.main.MePage;
import com.valberix.guide.pages.main.TransPage;
import com.valberix.guide.views.tabitem.CommonTabItemContainer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Also the README's start command: it saves the first screen as target/first-screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends TourGuideTestBase {

    @Test
    public void startShowsMainPageWithThreeTabs() throws IOException {
        startApp();
        // Saved before any assertion, so the picture exists even if a later check fails. startApp
        // has already idled the looper, so the decor view has its laid-out size.
        saveScreen(new File("target/first-screen.png"));
        assertTrue(BaseApplication.instance() instanceof TourGuideApplication);
        MainPage main = waitForPage(MainPage.class);
        CommonTabItemContainer tabs = view(R.id.checkableImageViewRadioGroup);
        assertEquals(3, tabs.getChildCount());
        IntroPage intro = main.findChildFragment(com.valberix.guide.pages.main.IntroPage_.class);
        TransPage trans = main.findChildFragment(com.valberix.guide.pages.main.TransPage_.class);
        MePage me = main.findChildFragment(com.valberix.guide.pages.main.MePage_.class);
        assertFalse(intro.isHidden());
        // Both other tabs start hidden; opening tab 1 below swaps visibility between intro and
        // translate.
        assertTrue(trans.isHidden() && me.isHidden());

        openTab(1);
        assertTrue(intro.isHidden());
        assertFalse(trans.isHidden());
    }

    @Test
    public void locatesASecondLaterAndRefreshesTheUser() throws Exception {
        AccountRequest.login(DEMO, "demo123");
        // The nickname is changed only locally, so the wait below ends only once the app has
        // fetched the user again.
        AccountRequest.getCurrentUser().setNickname("old");
        startApp();
        waitUntil(() -> "演示用户".equals(AccountRequest.getCurrentUser().getNickname()));
        AMapLocation fix = new AMapLocation("test");
        fix.setCity("杭州市");
        fix.setAdCode("330100");
        // The static reportedLocation is what the map client hands back. The finally block clears
        // it so later tests get no location.
        AMapLocationClient.reportedLocation = fix;
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("杭州市", AMapLocateHelper.getInstance(null).getLocation().getCity());
            // Starting the app also asked for a permission with request code 100.
            assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        } finally {
            AMapLocationClient.reportedLocation = null;
        }
    }

    private void saveScreen(File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs a laid-out window. Native
        // graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

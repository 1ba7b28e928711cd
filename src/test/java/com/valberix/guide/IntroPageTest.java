/*
 * Checks the main page's view point list and the location helper, with AMapLocationClient's static
 * reportedLocation set by the tests before the app asks for a location. The first test pages the
 * default city's list by scrolling and shows that a tap needs login before details open. The
 * second sets a location in another city, declines the offered switch and expects an empty list
 * under that city's name. The third calls AMapLocateHelper directly to show that a stopped request
 * is dropped and that a listener may request again from its own callback.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.valberix.guide.locate.AMapLocateHelper;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.tours.TourDetailsPage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntroPageTest extends TourGuideTestBase {

    @After
    public void noFix() {
        // reportedLocation is static, so without this reset a location set by one test would stay
        // for the next.
        AMapLocationClient.reportedLocation = null;
    }

    @Test
    public void listsDefaultCityPageByPageAndTapNeedsLogin() {
        startApp();
        waitForPage(MainPage.class);
        assertEquals("杭州", text(R.id.locateTextView));
        ListView list = view(R.id.listView);
        // The first page holds 10 items; selecting item 9, the last one, brings in the next page,
        // which adds 2 to make 12.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        list.setSelection(9);
        waitUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("京杭大运河", ((ViewPointBean) list.getAdapter().getItem(11)).getViewName());

        // The first tap leads to login instead of details; once the main page is back, the second
        // tap on row 0 opens its details.
        tapRow(list, 0);
        login(DEMO, "demo123");
        waitForPage(MainPage.class);
        tapRow(list, 0);
        TourDetailsPage details = waitForPage(TourDetailsPage.class);
        // The details page receives the tapped bean as a serializable argument under the key
        // ViewPointBean.
        assertEquals("西湖", ((ViewPointBean) details.getArguments().getSerializable("ViewPointBean")).getViewName());
    }

    @Test
    public void fixInAnotherCityOffersSwitch() {
        AMapLocation fix = new AMapLocation("test");
        fix.setAdCode("310000");
        fix.setCity("上海市");
        AMapLocationClient.reportedLocation = fix;
        // The dialog click is set up before the start, so the negative button is pressed on the
        // switch dialog that the other city's location brings up.
        clickInNextDialog(R.id.negativeButton);
        startApp();
        waitForPage(MainPage.class);
        ListView list = view(R.id.listView);
        // After declining, the label shows the located city while the list holds no items and
        // shows its empty view.
        waitUntil(() -> list.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals("上海市", text(R.id.locateTextView));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void locatorServesEachRequest() {
        // Stopping with true first clears what earlier tests left, as the null check on
        // getLocation then confirms.
        AMapLocateHelper.getInstance(RuntimeEnvironment.getApplication()).stopLocation(true);
        AMapLocateHelper helper = AMapLocateHelper.getInstance(RuntimeEnvironment.getApplication());
        assertNull(helper.getLocation());

        // A request stopped under way is dropped, and the next one is served.
        List<String> heard = new ArrayList<>();
        // This request is stopped before any idle, so its listener never hears a city; both
        // entries in heard come from the later requests.
        helper.startLocateOnce(listener(heard, null));
        helper.stopLocation(false);
        AMapLocation fix = new AMapLocation("test");
        fix.setCity("杭州市");
        AMapLocationClient.reportedLocation = fix;
        // A listener may ask again from its own callback.
        AMapLocateHelper.OnGetLocationListener again = listener(heard, null);
        // The second listener starts a third request from inside onGetLocation; one idle serves
        // both, and each adds the city once.
        helper.startLocateOnce(listener(heard, () -> helper.startLocateOnce(again)));
        idle();
        assertEquals(Arrays.asList("杭州市", "杭州市"), heard);
        assertEquals("杭州市", helper.getLocation().getCity());
    }

    /**
     * Builds a listener that records each city or error text in heard and, if then is given, runs
     * it from inside the callback.
     */
    private static AMapLocateHelper.OnGetLocationListener listener(List<String> heard, Runnable then) {
        return new AMapLocateHelper.OnGetLocationListener() {
            @Override
            public void onGetLocation(AMapLocation location) {
                heard.add(location.getCity());
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void onLocatedFailed(String errInfo) {
                heard.add(errInfo);
            }
        };
    }

    /**
     * The row is scrolled into view first because getChildAt indexes only laid-out children: the
     * child is position minus the first visible position, so position 9 with first visible 4 is
     * child 5.
     */
    private void tapRow(ListView list, int position) {
        list.setSelection(position);
        idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        idle();
    }
}

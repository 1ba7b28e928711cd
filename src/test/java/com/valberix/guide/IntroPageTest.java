package com.valberix.guide;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.tours.TourDetailsPage;

import org.junit.After;
import org.junit.Test;

public class IntroPageTest extends TourGuideTestBase {

    @After
    public void noFix() {
        AMapLocationClient.reportedLocation = null;
    }

    @Test
    public void listsDefaultCityPageByPageAndTapNeedsLogin() {
        startApp();
        waitForPage(MainPage.class);
        assertEquals("杭州", text(R.id.locateTextView));
        ListView list = view(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        list.setSelection(9);
        waitUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("京杭大运河", ((ViewPointBean) list.getAdapter().getItem(11)).getViewName());

        tapRow(list, 0);
        login(DEMO, "demo123");
        waitForPage(MainPage.class);
        tapRow(list, 0);
        TourDetailsPage details = waitForPage(TourDetailsPage.class);
        assertEquals("西湖", ((ViewPointBean) details.getArguments().getSerializable("ViewPointBean")).getViewName());
    }

    @Test
    public void fixInAnotherCityOffersSwitch() {
        AMapLocation fix = new AMapLocation("test");
        fix.setAdCode("310000");
        fix.setCity("上海市");
        AMapLocationClient.reportedLocation = fix;
        clickInNextDialog(R.id.negativeButton);
        startApp();
        waitForPage(MainPage.class);
        ListView list = view(R.id.listView);
        waitUntil(() -> list.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals("上海市", text(R.id.locateTextView));
        assertEquals(0, list.getAdapter().getCount());
    }

    private void tapRow(ListView list, int position) {
        list.setSelection(position);
        idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        idle();
    }
}

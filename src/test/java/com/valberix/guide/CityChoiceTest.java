/*
 * A Robolectric test chooses a city from the city page by the letter bar, search, the hot grid and
 * the overseas tab. After each choice it checks that the main page shows the city's name and the
 * expected number of listed items. It also checks that the choice survives an app restart, and
 * that the page keeps working after the activity is recreated or its fragment view is rebuilt.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.valberix.citypicker.adapter.CityListAdapter;
import com.valberix.citypicker.model.CityItem;
import com.valberix.citypicker.views.SideLetterBar;
import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.SelecCityPage;
import com.valberix.guide.pages.cityselector.DometicCitySelectFragment;

import org.junit.Test;

import java.util.Arrays;

public class CityChoiceTest extends TourGuideTestBase {

    @Test
    public void pickedCityIsSavedAndListed() {
        startApp();
        openCityChoice();
        assertEquals(6, hotCities().getCount());
        ListView all = view(R.id.listview_all_city);
        CityListAdapter cities = (CityListAdapter) all.getAdapter();
        // The list has one header row holding the hot grid, plus 362 cities.
        assertEquals(1 + 362, cities.getCount());

        SideLetterBar bar = view(R.id.side_letter_bar);
        String[] letters = cities.getSections();
        // The touch lands in the middle of the S slot: the bar is split evenly among the sections,
        // so slot i spans i to i + 1 times the height over the section count.
        float y = (Arrays.asList(letters).indexOf("S") + 0.5f) * bar.getHeight() / letters.length;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        idle();
        assertEquals(cities.getLetterPosition("S"), all.getFirstVisiblePosition());
        assertEquals("S", text(R.id.tv_letter_overlay));

        ListView found = view(R.id.listview_search_result);
        search("bei");
        // "bei" matches two cities, and "北京" narrows the results to one.
        waitUntil(() -> found.getCount() == 2);
        search("北京");
        waitUntil(() -> found.getCount() == 1);
        assertEquals("北京市", ((CityItem) found.getItemAtPosition(0)).getName());
        found.performItemClick(found.getChildAt(0), 0, 0);
        waitForPage(MainPage.class);
        // 3 is the number of items in the main page's list for that city.
        assertCityListed("北京市", 3);

        // Destroying the app and starting it again shows the choice was saved, not just held in
        // memory.
        controller.pause().stop().destroy();
        startApp();
        assertCityListed("北京市", 3);

        openCityChoice();
        GridView hot = hotCities();
        // The second hot city, at position 1, is 上海, whose list is empty.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        waitForPage(MainPage.class);
        assertCityListed("上海", 0);

        openCityChoice();
        ((TabLayout) view(R.id.tab)).getTabAt(1).select();
        idle();
        ViewGroup overseas = (ViewGroup) ((ViewPager) view(R.id.viewPager)).getChildAt(1);
        ListView areas = overseas.findViewById(R.id.listview_all_city);
        // The overseas tab lists one area, and tapping its name chooses 东京.
        waitUntil(() -> areas.getAdapter() != null && areas.getChildCount() == 1);
        areas.getChildAt(0).findViewById(R.id.tv_item_city_name).performClick();
        waitForPage(MainPage.class);
        assertCityListed("东京", 2);
        openCityChoice();
        hotCities();

        // Recreated, as on a change of system language, the page comes back and searches.
        controller.recreate();
        // recreate builds a new activity, so the field must point at it before any page is looked
        // up.
        activity = controller.get();
        SelecCityPage page = waitForPage(SelecCityPage.class);
        Fragment domestic = null;
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof DometicCitySelectFragment) {
                domestic = child;
            }
        }
        ListView results = domestic.getView().findViewById(R.id.listview_search_result);
        search("北京");
        waitUntil(() -> results.getCount() == 1);

        // A page whose view is rebuilt, as a pager does with pages it lets go, lists its cities.
        FragmentManager pages = page.getChildFragmentManager();
        // Detaching and then attaching destroys and recreates the fragment's view; the new list
        // must still hold the header plus 362 cities.
        pages.beginTransaction().detach(domestic).commitNow();
        pages.beginTransaction().attach(domestic).commitNow();
        idle();
        assertEquals(1 + 362, ((ListView) domestic.getView().findViewById(R.id.listview_all_city)).getCount());
    }

    private void openCityChoice() {
        waitForPage(MainPage.class);
        click(R.id.locateTextView);
        waitForPage(SelecCityPage.class);
    }

    private GridView hotCities() {
        ListView all = view(R.id.listview_all_city);
        // The grid is the list's first row and appears only after the list is filled.
        waitUntil(() -> all.getChildAt(0) instanceof GridView);
        return (GridView) all.getChildAt(0);
    }

    private void search(String text) {
        type(R.id.searchEditText, text);
        click(R.id.searchButton);
    }

    private void assertCityListed(String name, int count) {
        ListView list = view(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        assertEquals(name, text(R.id.locateTextView));
    }
}

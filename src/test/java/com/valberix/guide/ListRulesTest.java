/*
 * Tests the rules under the lists: ViewListPageLoader's paging by offset, the city database's
 * quote escaping, and AsyncWebTask's result cache. The paging test drives the loader with no page
 * attached and reads items near the end of what is loaded to make it fetch more. The cache test
 * runs Counter.next through AsyncWebTask four times with different cache lives and reads from the
 * returned numbers which runs were served from the cache.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valberix.baselib.task.AsyncWebTask;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.citypicker.db.CityDataManager;
import com.valberix.citypicker.db.DBUtils;
import com.valberix.citypicker.model.CityItem;
import com.valberix.guide.adapters.loaders.ViewListPageLoader;
import com.valberix.guide.model.beans.ViewPointBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the list, city and search jobs rest on. */
public class ListRulesTest extends TourGuideTestBase {

    @Test
    public void pagesGoByOffsetAndAreCountedUpToTheShortOne() {
        ViewListPageLoader loader = new ViewListPageLoader(330100, 5);
        // Offset 10 with page size 5 is page 2 counting from 0, since 10 / 5 = 2.
        assertEquals(2, loader.createRequestInfo(10, 5).mParams[2]);
        loader.refresh(null);
        waitUntil(() -> loader.getLoadedCount() == 5);
        // Reading items 3 and 4 of the first 5 makes the loader fetch a second page; reading item
        // 9 fetches a third holding only 2, so the count stops at 12 and item 12 is null.
        loader.getLoadedItem(3);
        loader.getLoadedItem(4);
        waitUntil(() -> loader.getLoadedCount() == 10);
        loader.getLoadedItem(9);
        waitUntil(() -> loader.getLoadedCount() == 12);
        assertEquals("六和塔", ((ViewPointBean) loader.getLoadedItem(6)).getViewName());
        assertEquals("京杭大运河", ((ViewPointBean) loader.getLoadedItem(11)).getViewName());
        assertNull(loader.getLoadedItem(12));
    }

    @Test
    public void citySearchEscapesQuotes() {
        // A single quote is doubled, the SQLite way to escape it inside a string literal, so the
        // search ending in a quote completes and simply finds no city.
        assertEquals("xi''an", DBUtils.sqliteEscape("xi'an"));
        List<List<CityItem>> found = new ArrayList<>();
        CityDataManager.getInstance(RuntimeEnvironment.getApplication()).searchCitiesAsync("bei'", found::add);
        waitUntil(() -> !found.isEmpty());
        assertEquals(0, found.get(0).size());
    }

    /**
     * Used as the task class: each call to next returns one more than the last, so a repeated
     * number shows a result came from the cache.
     */
    public static class Counter {
        static int calls;

        public static Integer next() {
            return ++calls;
        }
    }

    @Test
    public void resultIsServedFromCacheUntilItsLifeEnds() throws InterruptedException {
        List<Object> got = new ArrayList<>();
        // Run 0 calls next and gets 1 with a 300 ms life; run 1 gets the cached 1; run 2, with
        // Long.MIN_VALUE, gets a fresh 2; run 3 comes after a 350 ms sleep, past the 300 ms life,
        // and gets 3.
        long[] lives = {300, 300, Long.MIN_VALUE, 300};
        for (int i = 0; i < lives.length; i++) {
            if (i == 3) {
                Thread.sleep(350);
            }
            new AsyncWebTask.Builder().setTask(Counter.class).setTaskMethod("next").cacheLife(lives[i])
                    .setListener(new DefaultTaskEndListener() {
                        @Override
                        public void onTaskEnd(Object message) {
                            got.add(message);
                        }
                    }).build().startTask();
            int n = i + 1;
            // The loop count is copied into n because a lambda can only capture an effectively
            // final local.
            waitUntil(() -> got.size() == n);
        }
        assertEquals("[1, 1, 2, 3]", got.toString());
    }
}

/*
 * Searches view points by typed text and opens the results. The second match needs login and,
 * being locked, offers an unlock dialog whose invite choice opens the invite page; the first match
 * opens its details.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ListView;

import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.SearchViewPointPage;
import com.valberix.guide.pages.personal.InvitePage;
import com.valberix.guide.pages.tours.TourDetailsPage;

import org.junit.Test;

public class SearchTest extends TourGuideTestBase {

    @Test
    public void typedTextListsMatchesThatOpenDetails() {
        startApp();
        waitForPage(MainPage.class);
        click(R.id.searchViewPointLayout);
        waitForPage(SearchViewPointPage.class);
        type(R.id.searchEditText, "西");
        click(R.id.searchButton);
        ListView list = view(R.id.listView);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("西溪湿地", ((ViewPointBean) list.getItemAtPosition(1)).getViewName());

        // The first tap on the locked row leads to login, after which the search page shows again.
        list.performItemClick(list.getChildAt(1), 1, 0);
        login(DEMO, "demo123");
        // A locked result offers the unlock choices: inviting opens the invite page.
        waitForPage(SearchViewPointPage.class);
        // The dialog click is set up before the tap that shows the unlock dialog.
        clickInNextDialog(R.id.inviteTextView);
        list.performItemClick(list.getChildAt(1), 1, 0);
        waitForPage(InvitePage.class);
        click(R.id.actionBarLeftButton);
        waitForPage(SearchViewPointPage.class);
        // Row 0 opens details with its bean passed as the argument.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Bundle args = waitForPage(TourDetailsPage.class).getArguments();
        assertEquals("西湖", ((ViewPointBean) args.getSerializable("ViewPointBean")).getViewName());
    }
}

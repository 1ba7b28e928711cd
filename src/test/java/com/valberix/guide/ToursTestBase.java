package com.valberix.guide;

import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.CheckableImageButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valberix.guide.pages.tours.TourDetailsPage;

/** Steps the view point, audio, pay and favourite tests share. */
public abstract class ToursTestBase extends TourGuideTestBase {
    protected String phone = DEMO, password = "demo123";

    /** From the start screen: taps the view point at this row of the list, logging in on the way. */
    protected TourDetailsPage openViewPoint(int position) {
        startApp();
        tapRow(R.id.listView, position);
        login(phone, password);
        tapRow(R.id.listView, position);
        return waitForPage(TourDetailsPage.class);
    }

    /** Taps a row of the list with this id on the top page, once the row is shown. */
    protected void tapRow(int listId, int position) {
        tapRow(listId, position, 0);
    }

    /** Taps the view with id part (0: the row itself) in a row of the list or grid listId. */
    protected void tapRow(int listId, int position, int part) {
        waitUntil(() -> ((ViewGroup) view(listId)).getChildCount() > position);
        AdapterView<?> list = view(listId);
        View row = list.getChildAt(position);
        if (part == 0) {
            list.performItemClick(row, position, 0);
        } else {
            row.findViewById(part).performClick();
        }
        idle();
    }

    /** Taps the details page's favourite button once it follows the server, and waits for the change. */
    protected void toggleFavourite() {
        CheckableImageButton button = view(R.id.actionBarRightButton);
        waitUntil(() -> shadowOf(button).getOnClickListener().getClass().getName().contains("TourDetailsPage"));
        boolean was = button.isChecked();
        button.performClick();
        waitUntil(() -> button.isChecked() != was);
    }
}

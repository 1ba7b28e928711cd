package com.valberix.guide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.support.design.widget.CheckableImageButton;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.LoginPage;
import com.valberix.guide.pages.tours.TourDetailsPage;

import org.robolectric.shadows.ShadowDialog;

/** Steps the view point, audio, pay and favourite tests share. */
public abstract class ToursTestBase extends TourGuideTestBase {
    protected String phone = "13800000000", password = "demo123";

    /** Logs the user in on the login page the app has just opened. */
    protected void login() {
        waitForPage(LoginPage.class);
        type(R.id.mobileEditText, phone);
        type(R.id.passwdEditText, password);
        click(R.id.confirmTextView);
        waitUntil(() -> AccountRequest.isLoggedIn() && !(topPage() instanceof LoginPage));
    }

    /** From the start screen: taps the view point at this row of the list, logging in on the way. */
    protected TourDetailsPage openViewPoint(int position) {
        startApp();
        tapRow(R.id.listView, position);
        login();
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

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Answers the next modal dialog to show with a click on this view, from outside its loop. */
    protected static void answerDialog(int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d != before && d.isShowing() && d.findViewById(id) != null) {
                    new Handler(Looper.getMainLooper()).post(() -> d.findViewById(id).performClick());
                    return;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
    }
}

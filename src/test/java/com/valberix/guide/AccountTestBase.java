package com.valberix.guide;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.valberix.guide.pages.LoginPage;

import org.robolectric.shadows.ShadowDialog;

/** Steps of the account jobs (register, login, binding, passwords, me page) shared by their tests. */
abstract class AccountTestBase extends TourGuideTestBase {

    /** On the me tab while logged out: the name opens the login page. */
    void openLogin() {
        click(R.id.userNameTextView);
        waitForPage(LoginPage.class);
    }

    /** Clicks the view of this id, which must show an error dialog; closes it and gives its text. */
    String errorDialogOf(int id) {
        ShadowDialog.reset();
        String[] text = {null};
        new Handler(Looper.getMainLooper()).post(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            text[0] = text(dialog.findViewById(R.id.errTextView));
            dialog.findViewById(R.id.confirmTextView).performClick();
        });
        click(id);
        return text[0];
    }
}

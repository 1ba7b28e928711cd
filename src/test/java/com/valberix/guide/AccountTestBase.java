package com.valberix.guide;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberix.guide.pages.LoginPage;
import com.valberix.guide.pages.MainPage;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

/** Steps of the account jobs (register, login, binding, passwords, me page) shared by their tests. */
abstract class AccountTestBase extends TourGuideTestBase {
    static final String DEMO = "13800000000";

    /** Starts the app and opens the me tab. */
    void openMe() {
        startApp();
        waitForPage(MainPage.class);
        ((ViewGroup) view(R.id.checkableImageViewRadioGroup)).getChildAt(2).performClick();
        idle();
    }

    /** On the me tab while logged out: the name opens the login page. */
    void openLogin() {
        click(R.id.userNameTextView);
        waitForPage(LoginPage.class);
    }

    void login(String phone, String passwd) {
        type(R.id.mobileEditText, phone);
        type(R.id.passwdEditText, passwd);
        click(R.id.confirmTextView);
    }

    /** Waits for a toast of this text; the next call needs a new one. */
    static void expectToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    /**
     * Clicks the view of this id in the next dialog that has it. A runnable posted from another
     * thread reaches the loop of doModal, which blocks the main thread until the click.
     */
    static void clickInNextDialog(int id) {
        ShadowDialog.reset();
        AtomicBoolean clicked = new AtomicBoolean();
        Thread poster = new Thread(() -> {
            for (int i = 0; i < 500 && !clicked.get(); i++) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.findViewById(id) != null && !clicked.getAndSet(true)) {
                        dialog.findViewById(id).performClick();
                    }
                });
                LockSupport.parkNanos(20_000_000);
            }
        });
        poster.setDaemon(true);
        poster.start();
    }

    /** Clicks the view of this id, which must show an error dialog; closes it and gives its text. */
    String errorDialogOf(int id) {
        ShadowDialog.reset();
        String[] text = {null};
        new Handler(Looper.getMainLooper()).post(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            text[0] = ((TextView) dialog.findViewById(R.id.errTextView)).getText().toString();
            dialog.findViewById(R.id.confirmTextView).performClick();
        });
        click(id);
        return text[0];
    }
}

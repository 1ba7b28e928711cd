package com.valberix.guide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.LoginPage;
import com.valberix.guide.pages.MainPage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.SupportActivity;
import server.TourGuideServer;

/**
 * Starts the server stand-in on this machine, points the app at it through the host setting, and
 * drives the app from MainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TourGuideTestBase {
    static final String DEMO = "13800000000";
    private static int sPort;
    protected TourGuideServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void pointAppAtServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            sPort = socket.getLocalPort();
        }
        System.setProperty("tourguide.host", "127.0.0.1:" + sPort);
    }

    @Before
    public void startServer() {
        server = TourGuideServer.start(sPort);
    }

    @After
    public void stopServer() {
        if (AccountRequest.isLoggedIn()) {
            AccountRequest.logOut();
        }
        server.stop();
    }

    /** Starts the activity of the manifest's launcher entry, as the launcher does. */
    @SuppressWarnings("unchecked")
    protected MainActivity startApp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            controller = (ActivityController<MainActivity>) Robolectric.buildActivity(launcher, launch).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background calls to the server finish and their answers reach the UI thread. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    protected Fragment topPage() {
        return ((SupportActivity) activity).getTopFragment();
    }

    @SuppressWarnings("unchecked")
    protected <T> T waitForPage(Class<T> pageClass) {
        waitUntil(() -> pageClass.isInstance(topPage()) && topPage().getView() != null);
        return (T) topPage();
    }

    protected <T extends View> T view(int id) {
        return topPage().getView().findViewById(id);
    }

    protected void click(int id) {
        View v = view(id);
        v.performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected static String lastToast() {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast of this text; the next call needs a new one. */
    protected static void expectToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected String text(int id) {
        return text(view(id));
    }

    /** Opens the main page's tab at this index. */
    protected MainPage openTab(int index) {
        MainPage main = waitForPage(MainPage.class);
        ((ViewGroup) view(R.id.checkableImageViewRadioGroup)).getChildAt(index).performClick();
        idle();
        return main;
    }

    /** Starts the app and opens the me tab. */
    protected void openMe() {
        startApp();
        openTab(2);
    }

    /** On the login page: types the phone and password and confirms; a refused login stays there. */
    protected void tryLogin(String phone, String password) {
        type(R.id.mobileEditText, phone);
        type(R.id.passwdEditText, password);
        click(R.id.confirmTextView);
    }

    /** Logs in on the login page the app opens, and waits until the user is in and the page is gone. */
    protected void login(String phone, String password) {
        waitForPage(LoginPage.class);
        tryLogin(phone, password);
        waitUntil(() -> AccountRequest.isLoggedIn() && !(topPage() instanceof LoginPage));
    }

    /**
     * Clicks the view of this id in the next dialog that shows it. A runnable posted from another
     * thread reaches the loop of doModal, which blocks the main thread until the click.
     */
    protected static void clickInNextDialog(int id) {
        ShadowDialog.reset();
        AtomicBoolean clicked = new AtomicBoolean();
        Thread poster = new Thread(() -> {
            for (int i = 0; i < 500 && !clicked.get(); i++) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null && !clicked.getAndSet(true)) {
                        dialog.findViewById(id).performClick();
                    }
                });
                LockSupport.parkNanos(20_000_000);
            }
        });
        poster.setDaemon(true);
        poster.start();
    }
}

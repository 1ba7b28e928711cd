/*
 * Keeps at most one progress dialog in a static field, over the activity the application reports
 * as current. showProgressWindow reuses a dialog already showing on that activity and only updates
 * whether it can be cancelled; otherwise it closes any old one and opens a new one.
 * hideProgressWindow closes it and drops the reference.
 */
package com.valberix.baselib.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.valberix.baselib.app.BaseApplication;

/**
 * One progress window over the current activity. Called on the UI thread.
 */
public class ProgressWindowHelper {

    private static ProgressDialog sProgressDialog;

    public static void showProgressWindow() {
        showProgressWindow(true);
    }

    /**
     * @param cancelable whether the user may close the window
     */
    public static void showProgressWindow(boolean cancelable) {
        Activity activity = BaseApplication.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (sProgressDialog != null && sProgressDialog.isShowing() && sProgressDialog.getOwnerActivity() == activity) {
            sProgressDialog.setCancelable(cancelable);
            return;
        }
        hideProgressWindow();
        sProgressDialog = new ProgressDialog(activity);
        sProgressDialog.setOwnerActivity(activity);
        sProgressDialog.setMessage("请稍候...");
        sProgressDialog.setCancelable(cancelable);
        sProgressDialog.show();
    }

    public static void hideProgressWindow() {
        if (sProgressDialog != null) {
            // Dismissing over a finishing activity is skipped, but the field is still cleared so
            // the next show starts fresh.
            if (sProgressDialog.isShowing() && !sProgressDialog.getOwnerActivity().isFinishing()) {
                sProgressDialog.dismiss();
            }
            sProgressDialog = null;
        }
    }
}

// Stand-in for the modal-dialog library's PopupDialog: shows a layout in a dialog, and doModal()
// blocks until the dialog closes, then returns the id of the view that closed it. A click on any
// view of the layout that has an id closes it with that id (the innermost one where views with
// ids nest); back or a touch outside closes it with View.NO_ID.
//
// doModal() runs the thread's message queue itself while it waits (the way a modal loop does), so
// the UI keeps working. It takes the messages with MessageQueue.next(), as Looper.loop() would;
// Looper.loop() itself cannot be used, because ending it needs an exception, and under Robolectric
// a main-looper loop that ends in an exception counts as a crashed looper. A Robolectric test
// clicks a shown dialog (ShadowDialog.getLatestDialog()) from a runnable posted to the main looper
// before the call that shows it, or from another thread once the dialog is showing.
package com.yzh.modaldialog.dialog.impl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.reflect.Method;

public class PopupDialog {
    private final Context context;
    private final int layoutResId;
    private int gravity = Gravity.CENTER;
    private Dialog dialog;
    private View contentView;
    private int result;
    private boolean closed;

    public PopupDialog(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    protected View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    /**
     * Called from the dialog's onCreate, once the layout is its content.
     */
    protected void onDialogCreate(Dialog dialog, Bundle savedInstanceState) {
        listenClicks(contentView);
    }

    private void listenClicks(View view) {
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(v -> {
                result = v.getId();
                closed = true;
                dialog.dismiss();
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenClicks(group.getChildAt(i));
            }
        }
    }

    public int doModal() {
        result = View.NO_ID;
        closed = false;
        contentView = onCreateView(context);
        dialog = new Dialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(contentView);
                getWindow().setGravity(gravity);
                onDialogCreate(this, savedInstanceState);
            }
        };
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(d -> closed = true);
        dialog.show();
        try {
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            MessageQueue queue = Looper.myQueue();
            while (!closed) {
                Message message = (Message) next.invoke(queue);
                if (message == null) {
                    break;
                }
                message.getTarget().dispatchMessage(message);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}

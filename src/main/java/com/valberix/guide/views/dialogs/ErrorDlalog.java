/*
 * Centered popup dialog that shows an error message in its errTextView. setErrMessage must be
 * called before the dialog is created, because onDialogCreate copies the message into the view at
 * that point.
 */
package com.valberix.guide.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.TextView;

import com.valberix.guide.R;
import com.yzh.modaldialog.dialog.impl.PopupDialog;

public class ErrorDlalog extends PopupDialog {
    String errMessage;

    public ErrorDlalog(@NonNull Context context) {
        super(context, R.layout.dialog_error);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDialogCreate(Dialog dialog, Bundle savedInstanceState) {
        super.onDialogCreate(dialog, savedInstanceState);
        // Any failure while finding or filling the text view is printed and swallowed rather than
        // thrown.
        try{
            TextView errTextView = dialog.findViewById(R.id.errTextView);
            errTextView.setText(errMessage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }
}

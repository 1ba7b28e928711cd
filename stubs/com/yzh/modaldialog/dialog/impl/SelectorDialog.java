// Stand-in for the modal-dialog library's SelectorDialog: a PopupDialog whose layout holds the
// choices; doModal() returns the id of the chosen one (View.NO_ID when dismissed).
package com.yzh.modaldialog.dialog.impl;

import android.content.Context;

public class SelectorDialog extends PopupDialog {
    public SelectorDialog(Context context, int layoutResId) {
        super(context, layoutResId);
    }
}

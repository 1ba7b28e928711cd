/*
 * Centered selector dialog offering two ways to unlock a view point: spending a free use or paying
 * its cost. Both labels are filled when the dialog is created. The values come from the current
 * user's remaining free count and the bean's view cost.
 */
package com.valberix.guide.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.TextView;

import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.beans.ViewPointBean;
import com.yzh.modaldialog.dialog.impl.SelectorDialog;

public class UnlockViewDialog extends SelectorDialog {
    private ViewPointBean viewPointBean;

    public UnlockViewDialog(@NonNull Context context, ViewPointBean viewPointBean) {
        super(context, R.layout.dialog_unlock);
        setGravity(Gravity.CENTER);
        this.viewPointBean = viewPointBean;
    }

    @Override
    protected void onDialogCreate(Dialog dialog, Bundle savedInstanceState) {
        super.onDialogCreate(dialog, savedInstanceState);
        TextView unlockByTimeTextView = dialog.findViewById(R.id.unlockByTimeTextView);
        // The remaining free count is read from the current user each time this runs.
        unlockByTimeTextView.setText(String.format("使用免费次数解锁(剩余%d次)", AccountRequest.getCurrentUser().getFreetimes()));

        TextView payTextView = dialog.findViewById(R.id.payTextView);
        // The cost is shown with two decimals between the currency sign and the unit. For example,
        // 12.5 becomes 12.50.
        payTextView.setText(String.format("痛快支付¥%.2f元解锁", viewPointBean.getViewCost()));
    }
}

/*
 * Lets the signed-in user change their password. onCreatePageView sets the title resource and
 * inflates the form. onConfirmClicked checks the three fields in order and stops at the first
 * failure with a modal error dialog. Only when every check passes does it start
 * LoginRegisterTask.resetPassAsync with the current user's phone and user id. Its completion
 * listener then shows a toast and goes back to the previous page.
 */
package com.valberix.guide.pages.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.tasks.LoginRegisterTask;
import com.valberix.guide.views.dialogs.ErrorDlalog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * desc:  更改用户密码
 */

@EFragment
public class ResetPasswdPage extends ToolbarPage {

    /**
     * Current password. It must be non-empty and at least 6 characters long before any request is
     * sent.
     */
    @ViewById
    EditText oldPasswdEditText;
    @ViewById
    EditText newPasswdEditText;
    /**
     * Repeat of the new password, compared with newPasswdEditText by exact text.
     */
    @ViewById
    EditText new2PasswdEditText;

    @Override
    public View onCreatePageView(LayoutInflater inflater,ViewGroup container,
                                    Bundle savedInstanceState) {
        // Sets the title resource for this page before its view is returned.
        mTitleResId = R.string.string_reset_passwd;
        return inflater.inflate(R.layout.fragment_reseting_page, null);
    }

    @Click(R.id.confirmTextView)
    protected void onConfirmClicked(){

        String oldPass = oldPasswdEditText.getText().toString();
        // A 5-character entry such as "abc12" is rejected here, and no network request is made.
        if (TextUtils.isEmpty(oldPass) || oldPass.length() < 6){
            ErrorDlalog dialog = new ErrorDlalog(getSafeActivity());
            dialog.setErrMessage("请先输入原密码!");
            dialog.doModal();
            return;
        }

        final String newPass1 = newPasswdEditText.getText().toString();
        if (TextUtils.isEmpty(newPass1) || newPass1.length() < 6){
            ErrorDlalog dialog = new ErrorDlalog(getSafeActivity());
            dialog.setErrMessage("请输入6-20位数字与字母的密码!!");
            dialog.doModal();
            return;
        }

        String newPass2 = new2PasswdEditText.getText().toString();
        // TextUtils.equals compares by content. For example, "abc123" against "abc124" fails and
        // shows the mismatch dialog.
        if (!TextUtils.equals(newPass1, newPass2)){
            ErrorDlalog dialog = new ErrorDlalog(getSafeActivity());
            dialog.setErrMessage("两次输入的新密码不相同!");
            dialog.doModal();
            return;
        }

        // Both the phone and the user id are read from AccountRequest.getCurrentUser(), so a
        // logged-in user must exist when confirm is pressed.
        LoginRegisterTask.resetPassAsync(true,
                AccountRequest.getCurrentUser().getPhone(),
                newPass1,
                oldPass, 2,
                AccountRequest.getCurrentUser().getUserId(), new DefaultTaskEndListener() {
                    @Override
                    public void onTaskEnd(Object result) {
                        T.showLong("新密码设置成功, 请牢记您的密码!");
                        // After the success toast, this page is left and the previous page is
                        // shown again.
                        PageActivity.goPreviousPage();
                    }
                });
    }
}

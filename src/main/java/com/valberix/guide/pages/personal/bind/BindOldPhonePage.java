/*
 * Binding step for a phone number that already has an account. It shows the number, asks for that
 * account's password, and sends the phone, password and the wxToken and qqToken arguments to
 * bind3rdUserInfoAsync. When the task ends it shows a success toast and returns to MainPage_. A
 * link to FindPasswdPage_ is offered to users who do not know the password.
 */
package com.valberix.guide.pages.personal.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.pages.FindPasswdPage_;
import com.valberix.guide.pages.MainPage_;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.tasks.LoginRegisterTask;
import com.valberix.guide.views.dialogs.ErrorDlalog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class BindOldPhonePage extends ToolbarPage {

    @ViewById
    TextView phoneTextView;
    @ViewById
    EditText passwdEditText;

    /**
     * Supplied by BindInputPhonePage after the server reported the number as registered.
     */
    @FragmentArg("phone")
    String phone;
    @FragmentArg("wxToken")
    String wxToken;
    @FragmentArg("qqToken")
    String qqToken;

    @Override
    public View onCreatePageView(LayoutInflater inflater,ViewGroup container,
                                    Bundle savedInstanceState) {
        mTitleResId = R.string.string_bind_phone_input_title;
        return inflater.inflate(R.layout.fragment_bind_phone_old_page, null);
    }

    @Override
    public void onResumePage(boolean firstVisibility) {
        // Rewritten from the phone argument on every resume. The view only displays the number.
        phoneTextView.setText(phone);
    }

    @Click(R.id.forgetPasswdTextView)
    protected void onForgetPasswdTextView(){
        // Opens FindPasswdPage_ as a new page above this one.
        PageActivity.setPage(new FindPasswdPage_(), true);
    }


    @Click(R.id.confirmTextView)
    protected void onConfirmClicked(){
        String pass = passwdEditText.getText().toString();
        // A password under 6 characters, such as "12345", is rejected with a dialog before any
        // request.
        if (TextUtils.isEmpty(pass) || pass.length() < 6){
            ErrorDlalog dialog = new ErrorDlalog(getSafeActivity());
            dialog.setErrMessage("请先输入6位以上原密码!");
            dialog.doModal();
            return;
        }

        LoginRegisterTask.bind3rdUserInfoAsync(true, phone, pass, wxToken, qqToken,
                new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object result) {
                T.showLong("绑定成功!");
                // After binding, navigates back to MainPage_, the same end point as
                // BindNewPhonePage.
                PageActivity.popToPage(MainPage_.class, false, null);
            }
        });
    }
}

/*
 * Second step of password recovery. It receives the phone and SMS code from the first step as
 * fragment arguments and reads a new password. It asks the server to reset the password, then pops
 * the page stack back to the first recovery page.
 */
package com.valberix.guide.pages;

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
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.tasks.LoginRegisterTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class FindPasswdPage2 extends ToolbarPage {
    /**
     * Checked again in onConfirmClicked, which returns to the previous page when it is empty or
     * shorter than 11 characters.
     */
    @FragmentArg("phone") String phone; // a valid cell phone number which has already been registered
    @FragmentArg("smsCode") String smsCode; // a valid sms code

    @ViewById EditText newPasswdEditText;
    @FragmentArg("originalPhone")
    String originalPhone;
    @FragmentArg("type")
    int type;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_passwd_page2, null);
    }

    @Override
    public String onSetupPageTitle() {
        return "忘记密码";
    }

    /**
     * Invalid phone or code arguments cannot be fixed on this page, so those checks send the user
     * back. A short password only shows a message so the user can retype it.
     */
    @Click(R.id.confirmTextView) protected void onConfirmClicked() {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            T.showLong("请输入正确的手机号!");
            PageActivity.goPreviousPage();
            return;
        }
        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 4) {
            T.showLong("请输入验证码!");
            PageActivity.goPreviousPage();
            return;
        }
        String newPasswd = newPasswdEditText.getText().toString();
        // Only the 6-character minimum is checked here, so a 5-character password is rejected and
        // a 6-character one is sent.
        if (TextUtils.isEmpty(newPasswd) || newPasswd.length() < 6) {
            T.showLong("请输入6-20位数字与字母的密码!");
            return;
        }
        // Resets the password with the fixed extra arguments "", 1 and 0.
        LoginRegisterTask.resetPassAsync(true, phone, newPasswd, "", 1, 0, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object data) {
                T.showLong("新密码设置成功, 请牢记您的密码!");
                PageActivity.popToPage(FindPasswdPage_.class, true, null);
            }
        });
    }

}

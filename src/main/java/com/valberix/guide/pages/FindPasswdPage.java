/*
 * First step of password recovery by phone. A send-code tap validates the number and asks the
 * server whether it is registered. Only a registered number is stored in validatedPhone and sent
 * an SMS code. A confirm tap accepts only that same number, checks the entered code with the
 * server, and on success opens FindPasswdPage2 with the phone and code. Sending a code must
 * therefore come before confirming. Editing the number afterwards forces a new send.
 */
package com.valberix.guide.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.gui.views.AuthCodeTimerHelper;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.tasks.LoginRegisterTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class FindPasswdPage extends ToolbarPage {
    @ViewById EditText mobileEditText;
    @ViewById EditText smsCodeEditText;
    @ViewById TextView sendSmsCodeTextView;
    /**
     * Starts empty, and a phone must be at least 11 characters, so the first send for any number
     * always goes through the registration check.
     */
    String validatedPhone = "";

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_passwd, null);
    }

    @Override
    public String onSetupPageTitle() {
        return "忘记密码";
    }

    @Click({R.id.sendSmsCodeTextView, R.id.confirmTextView}) protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sendSmsCodeTextView:
                onSendSmsCodeClicked();
                break;
            case R.id.confirmTextView:
                onConfirmClicked();
                break;
        }
    }

    private void onSendSmsCodeClicked() {
        final String phone = mobileEditText.getText().toString();
        // Only a minimum length is enforced: a 10-digit entry is rejected, while 11 or more
        // characters pass.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            T.showLong("请输入正确的手机号!");
            return;
        }
        // The old code is cleared so that a code typed for an earlier request is not confirmed
        // with a new one.
        smsCodeEditText.getText().clear();
        // The number was already confirmed as registered, so the server check is skipped and the
        // code is re-sent directly.
        if (TextUtils.equals(validatedPhone, phone)) {
            sendSmsCode(phone);
            return;
        }
        LoginRegisterTask.checkRegistedAsync(true, phone, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object data) {
                // The result is read as an int: 0 reports an unregistered number, -1 marks the
                // number as validated and sends the code, and any other value does nothing.
                int res = (int) data;
                if (res == 0) {
                    T.showLong("该用户尚未注册!");
                } else if (res == -1) {
                    // Null-checked because the view field may be empty by the time this
                    // asynchronous callback runs.
                    if (smsCodeEditText != null) smsCodeEditText.requestFocus();
                    validatedPhone = phone;
                    sendSmsCode(phone);
                }
            }
        });
    }

    /**
     * Requests an SMS code for the phone; whenever the task ends, an AuthCodeTimerHelper bound to
     * the send button is run.
     */
    protected void sendSmsCode(String phone) {
        LoginRegisterTask.sendSmsCodeAsync(true, phone, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object data) {
                super.onTaskEnd(data);
                new AuthCodeTimerHelper(sendSmsCodeTextView, "", 0, false).run();
            }
        });
    }

    private void onConfirmClicked() {
        final String phone = mobileEditText.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            T.showLong("请输入正确的手机号!");
            return;
        }
        // If the number was edited after the code was sent, it no longer matches validatedPhone
        // and the user must request a code again.
        if (!TextUtils.equals(validatedPhone, phone)) {
            T.showLong("请先重新获取验证码!");
            return;
        }
        final String smsCode = smsCodeEditText.getText().toString();
        // Codes shorter than 4 characters are rejected locally before any server call.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 4) {
            T.showLong("请输入验证码!");
            return;
        }
        LoginRegisterTask.checkSmsCodeAsync(true, phone, smsCode, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object ok) {
                // Only a Boolean true proceeds; null, false or any other type falls through to the
                // wrong-code message.
                if (ok instanceof Boolean && (Boolean)
                        ok) {
                    // Arguments go through the builder as fragment args; type is fixed at 1 and
                    // originalPhone is left unset.
                    FindPasswdPage2 findPasswdPage2 = FindPasswdPage2_.builder()
                            .phone(phone)
                            .smsCode(smsCode)
                            .type(1)
                            .build();
                    PageActivity.setPage(findPasswdPage2, true);
                    return;
                }
                T.showLong("验证码错误!");
            }
        });
    }
}

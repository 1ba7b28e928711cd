/*
 * Handles sign-up by phone number through two user actions, each a chain of asynchronous tasks.
 * Sending an SMS code first asks whether the number is registered, sends the code only for a
 * result of 0, and then runs a timer helper on the send button. Confirming checks input lengths,
 * verifies the SMS code, and only on a true result registers the account and pops back to the main
 * page. The getters turn empty fields into empty strings for these checks.
 */
package com.valberix.guide.pages;

import android.os.Bundle;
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

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class RegisterPage extends ToolbarPage {

    @ViewById
    TextView sendSmsCodeTextView;
    @ViewById
    EditText mobileEditText;
    @ViewById
    EditText passwdEditText;
    @ViewById
    EditText inviteCodeEditText;

    @ViewById
    EditText smsCodeEditText;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTitleResId = R.string.string_register;
        mLeftImageButtonResourceId = R.drawable.ic_close;
        return inflater.inflate(R.layout.fragment_register, null);
    }

    /**
     * One handler serves three ids, and the switch on the clicked view's id picks the action.
     */
    @Click({R.id.confirmTextView, R.id.sendSmsCodeTextView, R.id.tipsTextView})
    protected void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.confirmTextView:
                onConfirmClicked();
                break;
            case R.id.sendSmsCodeTextView:
                onSendSmsCode();
                break;
            case R.id.tipsTextView:
                onRegisterTipsClicked();
                break;
        }
    }

    private void onSendSmsCode() {
        String phone = mobileEditText.getText().toString();
        // Requires exactly 11 characters, so a 10- or 12-character entry shows the error toast and
        // requests nothing.
        if (phone.length() != 11) {
            T.showLong("请输入正确的手机号!");
            return;
        }
        // Clears any earlier code before a new one is requested.
        smsCodeEditText.getText().clear();

        LoginRegisterTask.checkRegistedAsync(true, phone, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object t) {
                int code = (int) t;
                // Only 0 leads to sending the code. -1 shows the already-registered toast, and any
                // other code shows nothing.
                if (code == 0) {
                    LoginRegisterTask.sendSmsCodeAsync(true, phone, new DefaultTaskEndListener() {
                        @Override
                        public void onTaskEnd(Object t) {
                            T.showLong("验证码已发送!");
                            smsCodeEditText.requestFocus();
                            // The timer helper starts on the send button only after the send task
                            // has ended.
                            new AuthCodeTimerHelper(sendSmsCodeTextView, "", 0L, false).run();
                        }
                    });
                } else if (code == -1) {
                    T.showLong("该手机号码已注册, 请直接登录!");
                }
            }
        });
    }

    private void onRegisterTipsClicked() {

    }

    private void onConfirmClicked() {
        String phone = getPhone();
        // The three checks run in order and stop at the first failure: the phone must be at least
        // 11 characters, the SMS code at least 4, and the password at least 6.
        if (phone.length() < 11) {
            T.showLong("请输入正确的手机号!");
            return;
        }
        String smsCode = getSmsCode();
        if (smsCode.length() < 4) {
            T.showLong("请输入4位验证码!");
            return;
        }
        String passwd = getPassword();
        if (passwd.length() < 6) {
            T.showLong("请输入6-20位数字与字母的密码!");
            return;
        }
        // The invite code is not checked and is passed as entered, which may be empty.
        String inviteCode = inviteCodeEditText.getText().toString();

        LoginRegisterTask.checkSmsCodeAsync(true, phone, smsCode, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object isValidSmsCode) {
                // A result that is not a Boolean, such as null, is treated as a wrong code, the
                // same as false.
                if (isValidSmsCode instanceof Boolean && ((boolean) isValidSmsCode)) {
                    LoginRegisterTask.registerAsync(true, phone, smsCode, passwd, inviteCode, "", "", new DefaultTaskEndListener() {
                        @Override
                        public void onTaskEnd(Object user) {
                            T.showLong("恭喜你注册成功!");
                            // Pops the page stack back to MainPage_ once registration reports
                            // back.
                            PageActivity.popToPage(MainPage_.class, false, null);
                        }
                    });
                } else {
                    T.showLong("验证码错误!");
                }
            }
        });
    }

    protected String getPhone() {
        // Turns a null Editable into an empty string so the length checks in onConfirmClicked
        // never work on null; the two getters below do the same.
        return mobileEditText.getText() != null ? mobileEditText.getText().toString() : "";
    }


    protected String getSmsCode() {
        return smsCodeEditText.getText() != null ? smsCodeEditText.getText().toString() : "";
    }

    protected String getPassword() {
        return passwdEditText.getText() != null ? passwdEditText.getText().toString() : "";
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator(R.anim.v_fragment_enter,
                R.anim.v_fragment_exit, R.anim.v_fragment_pop_enter, R.anim.v_fragment_pop_exit);
    }
}

/*
 * Registers a new account for a phone number that is not yet registered, and links the third-party
 * tokens received as fragment arguments. On resume it shows the number in a formatted prompt and
 * starts an SMS code send. The confirm handler checks the code and password locally, then runs two
 * chained tasks. checkSmsCodeAsync runs first, and only if it reports true does registerAsync run
 * with the phone, code, password, optional invite code and both tokens. When that ends, the stack
 * returns to MainPage_.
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
import com.valberix.baselib.gui.views.AuthCodeTimerHelper;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.pages.MainPage_;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.tasks.LoginRegisterTask;
import com.valberix.guide.views.dialogs.ErrorDlalog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment
public class BindNewPhonePage extends ToolbarPage {

    /**
     * Format string whose placeholder receives the phone number in onResumePage.
     */
    @StringRes(R.string.string_bind_sms_send_format)
    String stringBindSmsSendFormat;

    /**
     * Declared as a TextView although named like an edit field. It only displays the formatted
     * prompt.
     */
    @ViewById
    TextView mobileEditText;
    @ViewById
    EditText smsCodeEditText;
    @ViewById
    TextView sendSmsCodeTextView;
    @ViewById
    EditText passwdEditText;
    @ViewById
    EditText inviteCodeEditText;

    /**
     * Target number from BindInputPhonePage. It is used for sending, verifying and registering.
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
        return inflater.inflate(R.layout.fragment_bind_phone_new_page, null);
    }

    @Override
    public void onResumePage(boolean firstVisibility) {
        // Runs on every resume, not only the first, so the prompt is rewritten whenever the page
        // becomes visible.
        mobileEditText.setText(String.format(stringBindSmsSendFormat, phone));
        // The automatic send depends on the button's enabled state. A resume while the button is
        // disabled requests no new code.
        if (sendSmsCodeTextView.isEnabled()){
            sendSmsCodeTextView.performClick();
        }
    }

    @Click(R.id.sendSmsCodeTextView)
    protected void sendSmsCode(){
        LoginRegisterTask.sendSmsCodeAsync(true, phone, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object result) {
                T.showLong("验证码已发送!");
                smsCodeEditText.requestFocus();
                // Once a code has been sent, focus moves to the code field and AuthCodeTimerHelper
                // is started on the send button.
                new AuthCodeTimerHelper(sendSmsCodeTextView,"",0,false)
                        .run();
            }
        });
    }


    @Click(R.id.confirmTextView)
    protected void onConfirmClicked(){
        final String smsCode = smsCodeEditText.getText().toString();
        // Codes shorter than 4 characters, such as "123", are rejected before any network call.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 4){
            ErrorDlalog dialog = new ErrorDlalog(getSafeActivity());
            dialog.setErrMessage("请先输入正确验证码!");
            dialog.doModal();
            return;
        }

        final String newPass1 = passwdEditText.getText().toString();
        // Same minimum as the other password forms: under 6 characters, such as "abc12", shows the
        // dialog and stops.
        if (TextUtils.isEmpty(newPass1) || newPass1.length() < 6){
            ErrorDlalog dialog = new ErrorDlalog(getSafeActivity());
            dialog.setErrMessage("请输入6-20位数字与字母的密码!!");
            dialog.doModal();
            return;
        }

        // 邀请码可不填
        final String inviteCode = inviteCodeEditText.getText().toString();


        LoginRegisterTask.checkSmsCodeAsync(true, phone, smsCode, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object result) {
                // Because of the instanceof check, a null or non-Boolean result is treated like
                // false and shows the wrong-code toast.
                if (result instanceof Boolean && (boolean)result){
                    // Registration starts only inside the verification callback, so the two
                    // requests run one after the other. smsCode, newPass1 and inviteCode are final
                    // so the nested listeners can capture them.
                    LoginRegisterTask.registerAsync(true, phone, smsCode, newPass1, inviteCode,
                            wxToken, qqToken, new DefaultTaskEndListener() {
                                @Override
                                public void onTaskEnd(Object result) {
                                    T.showLong("绑定成功!");
                                    // After the success toast, navigates back to MainPage_ rather
                                    // than to the previous page.
                                    PageActivity.popToPage(MainPage_.class, false, null);
                                }
                            });
                }else {
                    T.showLong("验证码错误!");
                }
            }
        });
    }
}

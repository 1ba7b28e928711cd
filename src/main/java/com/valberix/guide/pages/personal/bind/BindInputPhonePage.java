/*
 * First step of binding a phone number to a third-party login. It takes a phone number, requires
 * at least 11 characters, and asks the server whether the number is already registered. The reply
 * picks the next page: BindNewPhonePage_ for an unregistered number, BindOldPhonePage_ for a
 * registered one. The phone and the wxToken and qqToken arguments are passed on unchanged through
 * each page's builder.
 */
package com.valberix.guide.pages.personal.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.guide.R;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.tasks.LoginRegisterTask;
import com.valberix.guide.views.dialogs.ErrorDlalog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * desc:  绑定手机号码页面
 */

@EFragment
public class BindInputPhonePage extends ToolbarPage {

    @ViewById
    EditText phoneEditText;

    /**
     * Read from the fragment arguments and forwarded to the next page as-is. It may be null if the
     * opener did not supply it.
     */
    @FragmentArg("wxToken")
    String wxToken;
    @FragmentArg("qqToken")
    String qqToken;

    @Override
    public View onCreatePageView(LayoutInflater inflater,ViewGroup container,
                                    Bundle savedInstanceState) {
        mTitleResId = R.string.string_bind_phone_input_title;
        return inflater.inflate(R.layout.fragment_bind_phone_input_page, null);
    }

    @Click(R.id.confirmTextView)
    protected void onConfirmClicked(){
        final String phone = phoneEditText.getText().toString();
        // Only the length is checked. "1380013800" (10 digits) is rejected, while any input of 11
        // or more characters passes.
        if (TextUtils.isEmpty(phone) || phone.length() < 11){
            ErrorDlalog dialog = new ErrorDlalog(getSafeActivity());
            dialog.setErrMessage("请输入正确的手机号码!");
            dialog.doModal();
            return;
        }

        LoginRegisterTask.checkRegistedAsync(true, phone, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object result) {
                // The result is cast to Integer, so the task must deliver a non-null Integer. 0
                // leads to the new-number page and -1 to the existing-number page. Any other value
                // leaves the user on this page with no message.
                int state = (Integer)result;
                if (state == 0){
                    // 未注册
                    PageActivity.setPage(BindNewPhonePage_.builder()
                            .phone(phone).qqToken(qqToken).wxToken(wxToken).build(),true);

                }else if (state == -1){
                    // 已注册
                    PageActivity.setPage(BindOldPhonePage_.builder()
                            .phone(phone).qqToken(qqToken).wxToken(wxToken).build(), true);
                }
            }
        });
    }
}

/*
 * Lets the user change their nickname. On first display the current nickname is shown as the edit
 * field's hint, so the field itself starts empty. The confirm click checks the typed text and
 * passes it to LoginRegisterTask.updateUserInfoAsync. When that task ends, the page shows a toast
 * and returns to the previous page.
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

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class ModifyNamePage extends ToolbarPage {
    @ViewById
    EditText nameEditText;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTitleResId = R.string.string_modify_name;
        return inflater.inflate(R.layout.fragment_modify_name, null);
    }

    @Override
    public void onResumePage(boolean firstVisibility) {
        if(firstVisibility) {
            // Because the old name is only a hint, confirming without typing anything is caught by
            // the empty check in onConfirmTextView.
            nameEditText.setHint(AccountRequest.getCurrentUser().getNickname());
        }
    }

    @Click(R.id.confirmTv)
    protected void onConfirmTextView() {
        //获取新昵称
        String name = nameEditText.getText().toString();
        // Empty or whitespace-only input, for example "   ", is rejected with a toast, and no
        // update is started.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            T.showLong("请输入新昵称!");
            return;
        }
        name = name.trim();
        // The name is sent trimmed, so " Tom " becomes "Tom". The listener ignores its message and
        // shows success and leaves the page for every result the task reports.
        LoginRegisterTask.updateUserInfoAsync(true, AccountRequest.getCurrentUser().getUserId(), "", name, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object message) {
                T.showLong("更改成功!");
                PageActivity.goPreviousPage();
            }
        });
    }
}

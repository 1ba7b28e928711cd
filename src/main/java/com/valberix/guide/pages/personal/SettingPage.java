/*
 * Settings screen that routes four clickable rows through one click handler. Two rows open
 * sub-pages (password reset and about), one deletes the download cache directory, and one asks for
 * confirmation before logging out. Each action runs at once, with no background task. The logout
 * path ends by returning the page stack to MainPage_.
 */
package com.valberix.guide.pages.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.utils.FileUtils;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.cache.NetFileDownloadsCacheHelper;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.MainPage_;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.yzh.modaldialog.dialog.impl.CommonSelectorDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * desc:  设置
 */

@EFragment
public class SettingPage extends ToolbarPage {

    @Override
    public View onCreatePageView(LayoutInflater inflater,ViewGroup container,
                                    Bundle savedInstanceState) {
        mTitleResId = R.string.string_setting;
        return inflater.inflate(R.layout.fragment_setting, null);
    }

    /**
     * One handler is bound to all four view ids, and the switch picks the action by the id of the
     * clicked view.
     */
    @Click({R.id.resetPasswd, R.id.about, R.id.cleanCache,R.id.exitAppTextView})
    protected void onViewClicked(View view){
        switch (view.getId()){
            case R.id.resetPasswd:
                // Pushes ResetPasswdPage_ as a new page, with the same two flags used for
                // AboutPage_.
                PageActivity.setPage(new ResetPasswdPage_(), true, true);
                break;
            case R.id.about:
                PageActivity.setPage(new AboutPage_(), true, true);
                break;
            case R.id.cleanCache:
                cleanCache();
                break;
            case R.id.exitAppTextView:
                exitApp();
                break;
        }
    }

    private void exitApp(){
        // doModal returns the id of the button the user pressed. The "确定" (confirm) label is
        // placed on the negative button and "取消" (cancel) on the positive one, so confirming
        // yields R.id.negativeButton.
        int ret = new CommonSelectorDialog.Builder(getSafeActivity())
                .setDesc("确认退出登陆么?")
                .setNegativeButtonString("确定")
                .setPositiveButtonString("取消")
                .build().doModal();
        if (ret == R.id.negativeButton){
            // Login state is cleared before the toast and before navigating back to MainPage_.
            AccountRequest.logOut();
            T.showLong("退出登录!");
            PageActivity.popToPage(MainPage_.class, false, null);
        }
    }

    private void cleanCache(){
        // Deletes the directory at the path the cache helper reports for this activity, then shows
        // a success toast.
        FileUtils.deleteFile(NetFileDownloadsCacheHelper.getCacheDirAbsolutePath(getSafeActivity()));
        T.showLong("缓存清理成功!");
    }
}

/*
 * Login screen offering phone and password, WeChat and QQ. Password login calls the server
 * directly. Both third-party flows produce a token that check3rdLoginResult sends to the server to
 * learn whether it is bound to an account. A bound token counts as logged in, and code 1001 opens
 * the phone-binding page. Every success pops the stack to this page class and hands it
 * taskAfterLogin to run. The WeChat listener is registered when the page enters the stack and
 * unregistered when it leaves.
 */
package com.valberix.guide.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.task.ThreadUtility;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.JSONUtil;
import com.valberix.baselib.utils.L;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.personal.bind.BindInputPhonePage_;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.tasks.LoginRegisterTask;
import com.valberix.wxapi.WeiXinLoginManager;
import com.valberix.qq.QQLoginManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment
public class LoginPage extends ToolbarPage {
    @ViewById EditText mobileEditText;
    @ViewById EditText passwdEditText;

    /**
     * 1: going back pops to MainPage instead of the previous page
     */
    public int mStartFlag = 0; // flag for where the page start from

    /**
     * Runnable passed to popToPage after a successful login; set through setTaskAfterLogin and
     * dropped in onDetach so it is not kept past the page's attachment.
     */
    Runnable taskAfterLogin = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title and left-button icon are fields inherited from ToolbarPage and are set here before
        // the view is returned.
        mTitleResId = R.string.login;
        mLeftImageButtonResourceId = R.drawable.ic_close;
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onResumePage(boolean firstTime) {
        super.onResumePage(firstTime);
        // An already logged-in account leaves this page immediately whenever it resumes.
        if (AccountRequest.isLoggedIn()) {
            PageActivity.goPreviousPage();
        }
    }

    @Override
    public boolean onGoPreviousPage() {
        boolean ret;
        // The flag is reset before popping to MainPage_, so a later back press uses the base class
        // behaviour. Returning true reports that back navigation was handled here.
        if (mStartFlag == 1) {
            mStartFlag = 0;
            PageActivity.popToPage(MainPage_.class, false, null);
            ret = true;
        } else {
            ret = super.onGoPreviousPage();
        }
        return ret;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        taskAfterLogin = null;
    }

    @Override
    public void onRemoveFromStack() {
        // Paired with onAddedToStack so the WeChat listener exists only while the page is in the
        // stack.
        weiXinLoginManager.unregister();
    }

    @Override
    public void onAddedToStack() {
        // The WeChat auth code is checked 300 ms later on the UI thread. It is passed as wxToken
        // with an empty qqToken, which selects type 1.
        weiXinLoginManager.register(getSafeActivity(), authCode -> ThreadUtility.postOnUiThreadDelayed(() -> {
            check3rdLoginResult(authCode, "");
            Log.d("111", "authCode received");
        }, 300));
    }

    /**
     * Created with the page object, so it exists before onAddedToStack registers it.
     */
    final WeiXinLoginManager weiXinLoginManager = new WeiXinLoginManager();

    /**
     * @param wxToken if empty, then use qqToken
     */
    private void check3rdLoginResult(final String wxToken, final String qqToken) {
        // The type is derived from which token is non-empty, WeChat first. For example, ("x","y")
        // gives 1, ("","y") gives 2, and ("","") gives -1, which stops here.
        int type = TextUtils.isEmpty(wxToken) ? (TextUtils.isEmpty(qqToken) ? -1 : 2) : 1;
        if (type < 0) {
            T.showLong("登录错误请稍后重试!");
            return;
        }
        // Only the token matching the type is sent to the server.
        LoginRegisterTask.hasBound3rdAsync(true, type, type == 1 ? wxToken : qqToken, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object msg) {
                // Code 0 means the token is bound and login succeeded. Code 1001 opens
                // BindInputPhonePage_ with both tokens, one of them empty. Any other code reports
                // an error.
                int code = (int) msg;
                if (code == 0) {
                    T.showLong("登录成功!");
                    onLoginOrRegisterSucceed(false);
                } else if (code == 1001) {
                    PageActivity.setPage(BindInputPhonePage_.builder()
                            .qqToken(qqToken)
                            .wxToken(wxToken).build(), true, true);
                } else {
                    T.showLong("登录错误请稍后重试!");
                }
            }
        });
    }

    protected void onLoginOrRegisterSucceed(boolean paramBoolean) {
        // Pops to LoginPage_ with taskAfterLogin; the boolean parameter is not used.
        PageActivity.popToPage(LoginPage_.class, true, taskAfterLogin);
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        // Animation resources are given in enter, exit, pop-enter and pop-exit order.
        return new FragmentAnimator(
                R.anim.v_fragment_enter,
                R.anim.v_fragment_exit,
                R.anim.v_fragment_pop_enter,
                R.anim.v_fragment_pop_exit);
    }

    @Click({R.id.confirmTextView, R.id.registerTextView, R.id.findPasswdTextView, R.id.loginByWeiXin, R.id.loginByQQ}) protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirmTextView:
                loginIn();
                break;
            case R.id.registerTextView:
                PageActivity.setPage(new RegisterPage_(), true);
                break;
            case R.id.findPasswdTextView:
                PageActivity.setPage(new FindPasswdPage_(), true);
                break;
            case R.id.loginByWeiXin:
                loginByWeiXin();
                break;
            case R.id.loginByQQ:
                loginByQQ();
                break;
        }
    }

    private void loginByQQ() {
         // Starts QQ login with scope "all"; its result arrives in BaseUiListener, partly through
         // onActivityResult.
         QQLoginManager.getSingleTon().login(this,"all",new BaseUiListener());
    }

    /**
     * Receives QQ login outcomes; a completed login feeds its access_token into
     * check3rdLoginResult as the QQ token.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            L.d("111", "onComplete");
            // The result object is cast to JSONObject and access_token is searched for within it.
            check3rdLoginResult("", JSONUtil.getStringRecursive((JSONObject)o, "access_token"));

        }

        @Override
        public void onError(UiError uiError) {
            T.showLong("onError: code:" + uiError.errorCode + ", msg:" +
                    uiError.errorMessage + ", detail:" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            T.showLong("已取消");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the Tencent SDK. The specific request and result
        // code pair below is also passed to handleResultData.
        Tencent.onActivityResultData(requestCode,resultCode,data,new BaseUiListener());
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, new BaseUiListener());
            }
        }
    }
    private void loginByWeiXin() {
        weiXinLoginManager.loginByWeiXin();
    }

    private void loginIn() {
        String phone = getPhone();
        // getPhone never returns null, so an empty field fails this length check rather than
        // throwing.
        if (phone.length() < 11) {
            T.showLong("请输入正确的手机号!");
            return;
        }
        String passwd = getPassword();
        if (passwd.length() < 6) {
            T.showLong("请输入6-20位数字与字母的密码!");
            return;
        }
        // The end callback ignores msg and treats any end of the task as a successful login.
        LoginRegisterTask.loginAsync(true, phone, passwd, new DefaultTaskEndListener() {
            @Override
            public void onTaskEnd(Object msg) {
                T.showLong("登录成功!");
                onLoginOrRegisterSucceed(false);
            }
        });
    }

    protected String getPhone() {
        // Falls back to "" so the callers can check length without a null test.
        return mobileEditText.getText() != null ? mobileEditText.getText().toString() : "";
    }

    protected String getPassword() {
        return passwdEditText.getText() != null ? passwdEditText.getText().toString() : "";
    }

    public void setTaskAfterLogin(Runnable taskAfterLogin) {
        this.taskAfterLogin = taskAfterLogin;
    }

}

package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valberix.baselib.task.DataCachedTaskManager;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.LoginPage;
import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.personal.ModifyNamePage;
import com.valberix.guide.pages.personal.SettingPage;
import com.valberix.guide.views.CommonRectBarView;

import org.junit.Test;

/** Login by phone and password, kept across a restart; logout from the settings. */
public class LoginTest extends AccountTestBase {

    @Test
    public void loginIsKeptAcrossRestartUntilExit() {
        openMe();
        openLogin();
        tryLogin(DEMO, "wrong1");
        expectToast("密码错误");
        assertTrue(topPage() instanceof LoginPage);
        login(DEMO, "demo123");
        expectToast("登录成功!");
        // The login page was opened by a tap on the name, which is replayed.
        waitForPage(ModifyNamePage.class);
        activity.onBackPressed();
        waitForPage(MainPage.class);
        assertEquals("演示用户", text(R.id.userNameTextView));

        // A restart: the activity and the process memory go, the saved user is read back and cached.
        controller.pause().stop().destroy();
        DataCachedTaskManager.sTheOne.remove(AccountRequest.class, AccountRequest.FUN_login, null);
        openMe();
        assertEquals(DEMO, AccountRequest.getCurrentUser().getPhone());
        assertNotNull(DataCachedTaskManager.sTheOne.getCallResult(AccountRequest.class, AccountRequest.FUN_login, null));
        assertEquals("演示用户", text(R.id.userNameTextView));
        CommonRectBarView account = view(R.id.myAccount);
        waitUntil(() -> String.valueOf(account.getDesc()).contains("100"));

        click(R.id.setting);
        waitForPage(SettingPage.class);
        clickInNextDialog(R.id.positiveButton);
        click(R.id.exitAppTextView);
        assertTrue(AccountRequest.isLoggedIn());
        clickInNextDialog(R.id.negativeButton);
        click(R.id.exitAppTextView);
        expectToast("退出登录!");
        waitForPage(MainPage.class);
        // The cache keeps an empty entry, so this reads the preferences: the saved user is gone.
        assertFalse(AccountRequest.isLoggedIn());
        assertEquals(activity.getString(R.string.string_login_register), text(R.id.userNameTextView));
    }

    @Test
    public void shortPhoneOrPasswordIsRefused() {
        openMe();
        openLogin();
        tryLogin("1380000000", "demo123");
        expectToast("请输入正确的手机号!");
        tryLogin(DEMO, "demo1");
        expectToast("请输入6-20位数字与字母的密码!");
        assertFalse(AccountRequest.isLoggedIn());
    }
}

/*
 * Covers both ways to replace a password: the forgotten-password flow, which checks the phone,
 * sends an SMS code and then asks for a new password, and the change from the settings, which
 * needs the old one. Each flow feeds its input errors one at a time, each answered by a toast or
 * an error dialog, before the good input. Both end by showing that login now refuses the old
 * password and takes the new one.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;

import com.valberix.guide.pages.FindPasswdPage;
import com.valberix.guide.pages.FindPasswdPage2;
import com.valberix.guide.pages.LoginPage;
import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.personal.ResetPasswdPage;
import com.valberix.guide.pages.personal.SettingPage;

import org.junit.Test;

/** A forgotten password set anew by SMS code, and a password changed with the old one. */
public class PasswdTest extends AccountTestBase {

    /**
     * tryLogin is used for the attempt meant to fail, and login for the one meant to succeed.
     */
    private void loginRefusesOldTakesNew(String old, String now) {
        tryLogin(DEMO, old);
        expectToast("密码错误");
        login(DEMO, now);
        expectToast("登录成功!");
    }

    @Test
    public void forgottenPasswordIsSetBySmsCode() {
        openMe();
        openLogin();
        click(R.id.findPasswdTextView);
        waitForPage(FindPasswdPage.class);
        // Ten digits are refused as a phone number, and an eleven-digit number that has no account
        // is refused as unregistered.
        type(R.id.mobileEditText, "1380000000");
        click(R.id.sendSmsCodeTextView);
        expectToast("请输入正确的手机号!");
        type(R.id.mobileEditText, "13900000009");
        click(R.id.sendSmsCodeTextView);
        expectToast("该用户尚未注册!");
        type(R.id.mobileEditText, DEMO);
        // Confirming before any code was sent asks for a new code first.
        type(R.id.smsCodeEditText, "1234");
        click(R.id.confirmTextView);
        expectToast("请先重新获取验证码!");
        click(R.id.sendSmsCodeTextView);
        // After a code is sent, the button counts down from 60 seconds.
        waitUntil(() -> "60s".equals(text(R.id.sendSmsCodeTextView)));
        // Three digits count as no code, five digits are judged wrong, and the code read from the
        // server is accepted.
        type(R.id.smsCodeEditText, "123");
        click(R.id.confirmTextView);
        expectToast("请输入验证码!");
        type(R.id.smsCodeEditText, "00000");
        click(R.id.confirmTextView);
        expectToast("验证码错误!");
        type(R.id.smsCodeEditText, server.lastSmsCode(DEMO));
        click(R.id.confirmTextView);

        waitForPage(FindPasswdPage2.class);
        type(R.id.newPasswdEditText, "12345");
        click(R.id.confirmTextView);
        expectToast("请输入6-20位数字与字母的密码!");
        type(R.id.newPasswdEditText, "newpass1");
        click(R.id.confirmTextView);
        expectToast("新密码设置成功, 请牢记您的密码!");
        waitForPage(LoginPage.class);
        loginRefusesOldTakesNew("demo123", "newpass1");
    }

    @Test
    public void passwordIsChangedWithTheOldOne() {
        openMe();
        click(R.id.setting);
        login(DEMO, "demo123");
        waitForPage(SettingPage.class);
        click(R.id.resetPasswd);
        waitForPage(ResetPasswdPage.class);
        type(R.id.oldPasswdEditText, "demo1");
        // The checks run in order: the old password's length first, then the new password's
        // format, then whether both new entries match; only then is the old password found wrong.
        assertEquals("请先输入原密码!", errorDialogOf(R.id.confirmTextView));
        type(R.id.oldPasswdEditText, "wrong1");
        type(R.id.newPasswdEditText, "12345");
        assertEquals("请输入6-20位数字与字母的密码!!", errorDialogOf(R.id.confirmTextView));
        type(R.id.newPasswdEditText, "newpass2");
        type(R.id.new2PasswdEditText, "newpass3");
        assertEquals("两次输入的新密码不相同!", errorDialogOf(R.id.confirmTextView));
        type(R.id.new2PasswdEditText, "newpass2");
        click(R.id.confirmTextView);
        expectToast("原密码错误");
        type(R.id.oldPasswdEditText, "demo123");
        click(R.id.confirmTextView);
        expectToast("新密码设置成功, 请牢记您的密码!");

        waitForPage(SettingPage.class);
        // The negative button is the one that confirms leaving the account.
        clickInNextDialog(R.id.negativeButton);
        click(R.id.exitAppTextView);
        waitForPage(MainPage.class);
        openLogin();
        loginRefusesOldTakesNew("demo123", "newpass2");
    }
}

/*
 * Checks registration: an SMS code goes only to an unregistered 11-digit number, and the send
 * button counts down from 60 seconds while disabled. A correct code with a valid password
 * registers the number and logs it in. The second test feeds each wrong field in turn and shows
 * that none of them sends a code or logs anyone in, using the server's lastSmsCode to see whether
 * a code went out.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.RegisterPage;

import org.junit.Test;

import java.time.Duration;

/** Registration by SMS code, with automatic login. */
public class RegisterTest extends AccountTestBase {
    /**
     * A number with no account, used for the new registration.
     */
    static final String NEW = "13900000001";

    private void openRegister() {
        openMe();
        openLogin();
        click(R.id.registerTextView);
        waitForPage(RegisterPage.class);
    }

    @Test
    public void newNumberRegistersByCodeAndLogsIn() {
        openRegister();
        type(R.id.mobileEditText, DEMO);
        click(R.id.sendSmsCodeTextView);
        expectToast("该手机号码已注册, 请直接登录!");
        // No code is recorded for a number that is already registered.
        assertNull(server.lastSmsCode(DEMO));

        type(R.id.mobileEditText, NEW);
        click(R.id.sendSmsCodeTextView);
        expectToast("验证码已发送!");
        TextView send = view(R.id.sendSmsCodeTextView);
        String sendText = text(send);
        assertEquals("60s", sendText);
        assertFalse(send.isEnabled());
        // The countdown moves with the main looper: one second brings it to 59, and 59 more
        // seconds enable the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(send));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(send.isEnabled());

        type(R.id.passwdEditText, "secret1");
        type(R.id.smsCodeEditText, "00000");
        click(R.id.confirmTextView);
        expectToast("验证码错误!");
        type(R.id.smsCodeEditText, server.lastSmsCode(NEW));
        click(R.id.confirmTextView);
        expectToast("恭喜你注册成功!");
        waitForPage(MainPage.class);
        assertEquals(NEW, AccountRequest.getCurrentUser().getPhone());
        // The newly registered user shows a default nickname, not the phone number.
        assertEquals("用户0001", text(R.id.userNameTextView));
    }

    @Test
    public void eachInputErrorShowsItsMessage() {
        openRegister();
        type(R.id.mobileEditText, "1390000000");
        click(R.id.sendSmsCodeTextView);
        expectToast("请输入正确的手机号!");
        // A code goes to exactly 11 digits.
        type(R.id.mobileEditText, NEW + "1");
        click(R.id.sendSmsCodeTextView);
        expectToast("请输入正确的手机号!");

        // Confirming checks the phone first, then the code's length, then the password, each with
        // its own toast.
        type(R.id.mobileEditText, "1390000000");
        click(R.id.confirmTextView);
        expectToast("请输入正确的手机号!");
        type(R.id.mobileEditText, NEW);
        type(R.id.smsCodeEditText, "123");
        click(R.id.confirmTextView);
        expectToast("请输入4位验证码!");
        type(R.id.smsCodeEditText, "1234");
        type(R.id.passwdEditText, "12345");
        click(R.id.confirmTextView);
        expectToast("请输入6-20位数字与字母的密码!");
        // None of the refused inputs sent a code or logged anyone in.
        assertNull(server.lastSmsCode(NEW));
        assertFalse(AccountRequest.isLoggedIn());
    }
}

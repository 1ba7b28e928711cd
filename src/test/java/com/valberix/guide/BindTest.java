/*
 * Robolectric tests log in through QQ and WeChat while no account is bound, and follow the bind
 * pages. A registered number confirms with its password; a new one uses an SMS code read from the
 * test server plus a new password. Each test then logs out and logs in the same way again to show
 * the binding holds. WeChat answers come from answerWeChat, which builds the SDK's answer intent
 * and runs WXEntryActivity on it.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.LoginPage;
import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.personal.ModifyNamePage;
import com.valberix.guide.pages.personal.bind.BindInputPhonePage;
import com.valberix.guide.pages.personal.bind.BindNewPhonePage;
import com.valberix.guide.pages.personal.bind.BindOldPhonePage;
import com.valberix.guide.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * QQ and WeChat login through hasBound3rd, with WeChat's answer through WXEntryActivity; an unbound
 * account is bound to a registered number (password) or a new one (SMS code, registration).
 */
public class BindTest extends AccountTestBase {
    /**
     * This number has no account on the test server, so binding it leads to BindNewPhonePage.
     */
    static final String NEW = "13900000002";

    /**
     * WeChat is not installed here, so the test answers the login page's request as WeChat does:
     * the SDK's answer intent (with the request's state) goes to WXEntryActivity.
     */
    private void answerWeChat(String code) throws Exception {
        Field manager = LoginPage.class.getDeclaredField("weiXinLoginManager");
        manager.setAccessible(true);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // The state is the hash code of the login page's WeChat manager, and the answer must carry
        // it for the page to accept it.
        resp.state = String.valueOf(manager.get(topPage()).hashCode());
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.content = "weixin://oauth";
        args.bundle = bundle;
        MMessageActV2.send(activity, args);
        // The next started activity is the intent the SDK sent; building WXEntryActivity with it
        // runs onCreate, which handles the answer and finishes.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(entry.isFinishing());
        // 300 ms of main looper time lets the posted answer reach the login page and lets its
        // follow-up work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void qqLoginBindsRegisteredNumberThenLogsIn() {
        openMe();
        openLogin();
        click(R.id.loginByQQ);
        waitForPage(BindInputPhonePage.class);
        type(R.id.phoneEditText, "1380000000");
        // A number of ten digits fails the phone number check.
        assertEquals("请输入正确的手机号码!", errorDialogOf(R.id.confirmTextView));
        type(R.id.phoneEditText, DEMO);
        click(R.id.confirmTextView);
        waitForPage(BindOldPhonePage.class);
        assertEquals(DEMO, text(R.id.phoneTextView));
        type(R.id.passwdEditText, "demo1");
        // Five characters fail the six-or-more rule, while the wrong six-character password
        // reaches the server and is refused.
        assertEquals("请先输入6位以上原密码!", errorDialogOf(R.id.confirmTextView));
        type(R.id.passwdEditText, "wrong1");
        click(R.id.confirmTextView);
        expectToast("密码错误");
        type(R.id.passwdEditText, "demo123");
        click(R.id.confirmTextView);
        expectToast("绑定成功!");
        waitForPage(MainPage.class);
        assertEquals(DEMO, AccountRequest.getCurrentUser().getPhone());

        AccountRequest.logOut();
        openLogin();
        click(R.id.loginByQQ);
        expectToast("登录成功!");
        // Bound now: logged in, and the tapped name is replayed.
        waitForPage(ModifyNamePage.class);
        assertEquals(DEMO, AccountRequest.getCurrentUser().getPhone());
    }

    @Test
    public void weChatLoginRegistersNewNumberThenLogsIn() throws Exception {
        openMe();
        openLogin();
        click(R.id.loginByWeiXin);
        // The SDK finds no WeChat to ask (the factory's message names payment).
        expectToast("发起微信支付失败!");
        // An empty code counts as a failed authorization.
        answerWeChat("");
        expectToast("获取微信授权失败, 请稍后重试!");
        answerWeChat("wx-code-1");
        waitForPage(BindInputPhonePage.class);
        type(R.id.phoneEditText, NEW);
        click(R.id.confirmTextView);
        waitForPage(BindNewPhonePage.class);
        // The code is sent as the page shows.
        expectToast("验证码已发送!");
        assertEquals(activity.getString(R.string.string_bind_sms_send_format, NEW), text(R.id.mobileEditText));
        type(R.id.smsCodeEditText, "123");
        assertEquals("请先输入正确验证码!", errorDialogOf(R.id.confirmTextView));
        // A five-digit code passes the length check, so the password rule is checked next and five
        // characters fail it.
        type(R.id.smsCodeEditText, "00000");
        type(R.id.passwdEditText, "12345");
        assertEquals("请输入6-20位数字与字母的密码!!", errorDialogOf(R.id.confirmTextView));
        type(R.id.passwdEditText, "secret1");
        click(R.id.confirmTextView);
        expectToast("验证码错误!");
        // The right code is the one the test server recorded as sent to this number.
        type(R.id.smsCodeEditText, server.lastSmsCode(NEW));
        click(R.id.confirmTextView);
        expectToast("绑定成功!");
        waitForPage(MainPage.class);
        assertEquals(NEW, AccountRequest.getCurrentUser().getPhone());

        AccountRequest.logOut();
        openLogin();
        // The same WeChat code now maps to the bound account, so login succeeds with the new
        // number.
        answerWeChat("wx-code-1");
        expectToast("登录成功!");
        assertEquals(NEW, AccountRequest.getCurrentUser().getPhone());
    }
}

/*
 * Drives the account API end to end against the local test server. A new phone number registers
 * with a texted code and an invite code, logs out and back in, and pages through one city's view
 * list. It then unlocks a view with its free time and is refused a paid order. The inviter then
 * logs in, pays from her balance and reads back her income and outcome records. Each refusal is
 * checked by its exact message through assertRefused.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valberix.baselib.net.exceptions.OperationFailedException;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.beans.IncomeBean;
import com.valberix.guide.model.beans.OutcomeBean;
import com.valberix.guide.model.beans.ViewPointBean;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

/** The server stand-in, reached as a new user through the app's own AccountRequest. */
public class ServerTest extends TourGuideTestBase {

    /**
     * Passes only when the call throws OperationFailedException with exactly this message. A call
     * that returns fails the test, and any other exception propagates out of the test.
     */
    private static void assertRefused(String msg, Callable<?> call) throws Exception {
        try {
            call.call();
            fail("not refused: " + msg);
        } catch (OperationFailedException e) {
            assertEquals(msg, e.getMessage());
        }
    }

    @Test
    public void newUserRegistersLogsInListsOrdersAndBalanceChanges() throws Exception {
        String phone = "13912345678";
        // checkIfRegist gives 0 for an unknown number and -1 once the number is registered, as the
        // later assertion shows.
        assertEquals(0, AccountRequest.checkIfRegist(phone));
        AccountRequest.sendSms(phone);
        assertRefused("验证码错误", () -> AccountRequest.regist(phone, "wrong", "secret1", "", null, null));
        // The real code is read back from the server for this phone, so sendSms must come first.
        // DEMO01 is the invite code that later credits the demo account with a free time.
        AccountRequest.regist(phone, server.lastSmsCode(phone), "secret1", "DEMO01", null, null);
        assertEquals(-1, AccountRequest.checkIfRegist(phone));
        int userId = AccountRequest.getCurrentUser().getUserId();
        AccountRequest.logOut();
        assertRefused("密码错误", () -> AccountRequest.login(phone, "secret2"));
        assertEquals(userId, AccountRequest.login(phone, "secret1").getUserId());

        // Page 0 of size 10 is full and page 1 holds 2, so this city lists 12 views.
        List<ViewPointBean> views = AccountRequest.getViewList(userId, 330100, 0, 10);
        assertEquals(10, views.size());
        assertEquals(2, AccountRequest.getViewList(userId, 330100, 1, 10).size());
        ViewPointBean view = views.get(1);
        assertEquals(20f, view.getViewCost(), 0);
        assertTrue(view.getViewPic().endsWith("/travel/files/pic/view102.png"));

        // A new user unlocks a view with the free time the server gave at registration.
        assertFalse(AccountRequest.isViewUnlocked(userId, view.getViewId()));
        // Ordering with method 1 spends the one free time, so free times drop to 0. The order for
        // view 103 with method 5 is then refused with the balance message.
        AccountRequest.order(userId, view.getViewId(), 1, -1);
        assertTrue(AccountRequest.isViewUnlocked(userId, view.getViewId()));
        assertEquals(0, AccountRequest.getCurrentUser().getFreetimes());
        assertRefused("钱包余额不足，请先充值。", () -> AccountRequest.order(userId, 103, 5, -1));

        // The inviter got a free time; her balance pays for a view and the record comes back.
        int demoId = AccountRequest.login(DEMO, "demo123").getUserId();
        assertEquals(2, AccountRequest.getCurrentUser().getFreetimes());
        AccountRequest.order(demoId, 103, 5, -1);
        // The demo balance goes from 100 to 85: the only income shown is +100, and unlocking view
        // 103 is a 15.00 outcome.
        assertEquals(85f, AccountRequest.getMyAccountBalance(demoId).getAmount(), 0);
        // Type 1 lists income and type 2 outcome; outcome entries are OutcomeBean and format with
        // a minus sign.
        List<? extends IncomeBean> incomes = AccountRequest.getMyAccountBeans(demoId, 1, 0, 20);
        List<? extends IncomeBean> outcomes = AccountRequest.getMyAccountBeans(demoId, 2, 0, 20);
        assertFalse(incomes.get(0) instanceof OutcomeBean);
        assertEquals("+ ¥ 100.00", incomes.get(0).getMoneyString());
        assertTrue(outcomes.get(0) instanceof OutcomeBean);
        assertEquals("- ¥ 15.00", outcomes.get(0).getMoneyString());
        assertEquals("解锁景点 雷峰塔", outcomes.get(0).getDesc());
    }
}

/*
 * Robolectric tests open the account pages as a logged-out user who then logs in with the demo
 * account. Each test checks what a page shows against the test server's data: the balance and
 * records, the recharge amounts and payment outcomes, the invite QR code, cache cleaning and
 * logout, and the price and bonus text rules. The QR test decodes the displayed bitmap with ZXing
 * to read its URL back. The last test replaces the shared server with one that fails every call.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valberix.guide.cache.NetFileDownloadsCacheHelper;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.RechargePage;
import com.valberix.guide.pages.personal.AboutPage;
import com.valberix.guide.pages.personal.InvitePage;
import com.valberix.guide.pages.personal.MyAccountPage;
import com.valberix.guide.pages.personal.ResetPasswdPage;
import com.valberix.guide.pages.personal.SettingPage;
import com.valberix.guide.utils.PriceStrUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** My account and recharge, invite, settings; and the rules they rest on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountPagesTest extends TourGuideTestBase {

    /** Opens an item of the Me tab as a logged-out user: it asks for the demo login first. */
    private <T> T openFromMe(int itemId, Class<T> pageClass) {
        openMe();
        click(itemId);
        login(DEMO, "demo123");
        return waitForPage(pageClass);
    }

    @Test
    public void myAccountShowsBalanceRecordsAndRechargeStaysUnpaid() {
        MyAccountPage page = openFromMe(R.id.myAccount, MyAccountPage.class);
        TextView balance = view(R.id.banlanceTv);
        // The balance text is filled after the page opens, so the test waits for it instead of
        // reading it at once.
        waitUntil(() -> "100.00".equals(text(balance)));
        ViewPager pager = view(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager has two pages, income first and outcome second. Each page has a list with the
        // same id, so every lookup is scoped to that page's own view.
        ListView income = (ListView) ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.listView);
        ListView outcome = (ListView) ((ViewGroup) pager.getChildAt(1)).findViewById(R.id.listView);
        waitUntil(() -> income.getAdapter() != null && income.getAdapter().getCount() == 1);
        View item = income.getAdapter().getView(0, null, income);
        assertEquals("充值", text(item.findViewById(R.id.titleTv)));
        assertEquals("+ ¥ 100.00", text(item.findViewById(R.id.numberTv)));
        // An empty outcome list is shown through its empty view; the wait checks that this view is
        // visible before asserting zero rows.
        waitUntil(() -> outcome.getAdapter() != null && outcome.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals(0, outcome.getAdapter().getCount());

        page.getActivity().findViewById(R.id.rechargeTv).performClick();
        waitForPage(RechargePage.class);
        ViewGroup amounts = view(R.id.checkableViewsRadioGroup);
        waitUntil(() -> amounts.getChildCount() == 3);
        // Of the three amounts, the second is ¥50.00 with a bonus tip, while the tip view of the
        // first is gone because it has no bonus.
        assertEquals("¥ 50.00", text(amounts.getChildAt(1).findViewById(R.id.numberTv)));
        assertEquals("赠送5元", text(amounts.getChildAt(1).findViewById(R.id.bonusTipsTv)));
        assertEquals(View.GONE, amounts.getChildAt(0).findViewById(R.id.bonusTipsTv).getVisibility());
        amounts.getChildAt(1).performClick();
        ViewGroup methods = view(R.id.payMethodSelectRadioGroup);
        // Neither pay method succeeds here. The first ends in a toast reporting a user cancel, the
        // second in a failure with error code 0, and the recharge page stays on top.
        methods.getChildAt(0).performClick();
        click(R.id.payButton);
        expectToast("unknow status:用户中途取消");
        methods.getChildAt(1).performClick();
        click(R.id.payButton);
        expectToast("支付失败, 错误码:0");
        assertTrue(topPage() instanceof RechargePage);

        // Clearing the text first means the wait below proves the balance is loaded again on
        // return, and is still 100.00 after the unpaid attempts.
        balance.setText("");
        activity.onBackPressed();
        waitForPage(MyAccountPage.class);
        waitUntil(() -> "100.00".equals(text(balance)));
    }

    @Test
    public void inviteShowsDownloadAddressAsQrCodeAndBonusText() throws Exception {
        openFromMe(R.id.invite, InvitePage.class);
        assertEquals("1", text(R.id.remainTimesTextView));
        assertEquals("DEMO01", text(R.id.myCodeTextView));
        waitUntil(() -> text(R.id.bonusStrTv).startsWith("每邀请一位好友"));
        ImageView qr = view(R.id.arCodeImageView);
        waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The pixels are read into ARGB ints so ZXing's reader decodes the image the page actually
        // shows, not the string that produced it.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text must be the app download path on the test server's port.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/travel/files/app/tourguide.apk", url);
    }

    @Test
    public void settingsCleanCacheOpenAboutAndResetPasswordAndExit() throws Exception {
        openFromMe(R.id.setting, SettingPage.class);
        // A file placed in the download cache directory must be gone after the cache is cleaned.
        File cached = new File(NetFileDownloadsCacheHelper.getCacheDirAbsolutePath(activity), "voice.mp3");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(R.id.cleanCache);
        expectToast("缓存清理成功!");
        assertFalse(cached.exists());

        click(R.id.about);
        waitForPage(AboutPage.class);
        activity.onBackPressed();
        waitForPage(SettingPage.class);
        click(R.id.resetPasswd);
        waitForPage(ResetPasswdPage.class);
        activity.onBackPressed();
        waitForPage(SettingPage.class);

        // The dialog's negative button carries the confirm label.
        clickInNextDialog(R.id.negativeButton);
        // The exit dialog is answered by the click set up above; the app then returns to the main
        // page and the user is logged out.
        click(R.id.exitAppTextView);
        waitForPage(MainPage.class);
        expectToast("退出登录!");
        assertFalse(AccountRequest.isLoggedIn());
    }

    @Test
    public void rulesOfPriceTextAndBonusTextOnFailure() throws Exception {
        // 12.5 becomes "¥12.50", and its single RelativeSizeSpan of 0.7 ends at index 1, so only
        // the "¥" is drawn smaller.
        CharSequence price = PriceStrUtils.getPriceStr(12.5f);
        assertEquals("¥12.50", price.toString());
        RelativeSizeSpan[] spans = ((Spanned) price).getSpans(0, price.length(), RelativeSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0.7f, spans[0].getSizeChange(), 0);
        assertEquals(1, ((Spanned) price).getSpanEnd(spans[0]));

        // A server that answers every call with a failure code.
        int port = server.getPort();
        // The shared server is stopped so the failing one can bind the same port the app already
        // uses.
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", ex -> {
            byte[] body = "{\"code\":2,\"msg\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
        try {
            // When the server answers with code 2, the bonus text comes back empty rather than as
            // an error.
            assertEquals("", AccountRequest.getBunusStr());
        } finally {
            // It is stopped in finally so the port is freed even when the assert fails.
            failing.stop(0);
        }
    }
}

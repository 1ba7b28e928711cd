/*
 * Covers paying for a locked audio from the details page of the view point at row 1. The Alipay
 * and WeChat methods each leave the order unpaid with a toast, and paying from the balance unlocks
 * the audio. A freshly registered account with too little balance is sent to the recharge page.
 * That account is created by raw HTTP posts to the server rather than through the app.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.valberix.guide.pages.RechargePage;
import com.valberix.guide.pages.TourPayPage;
import com.valberix.guide.pages.tours.TourAudioPlayPage;
import com.valberix.guide.pages.tours.TourDetailsPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Paying for a view point. */
public class TourPayTest extends ToursTestBase {

    @Test
    public void walletsStayUnpaidAndBalanceUnlocks() {
        openPayPage();
        waitUntil(() -> "¥ 100.00".equals(text(R.id.balanceTv)));
        assertEquals("¥20.00", text(R.id.orderPriceTextView));

        // Each pay call resets toasts first, so lastToast returns the toast from this attempt
        // only.
        pay(0); // Alipay: the client answers 6001, left without paying
        assertEquals("unknow status:用户中途取消", lastToast());
        pay(1); // WeChat: no WeChat app on this device
        assertEquals("支付失败, 错误码:0", lastToast());
        assertTrue(topPage() instanceof TourPayPage);

        // Method 2 pays from the 100.00 balance and returns to the details page, where row 1 now
        // opens the player.
        pay(2);
        waitForPage(TourDetailsPage.class);
        tapRow(R.id.detailsGridView, 1, R.id.container);
        waitForPage(TourAudioPlayPage.class);
    }

    @Test
    public void tooLittleBalanceOffersRecharge() throws IOException {
        // Set before openPayPage because its login reads these fields.
        phone = "13900000001";
        password = "poor123";
        post("/sms/send", "{\"phone\":\"" + phone + "\"}");
        post("/regist", "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\",\"vcode\":\""
                + server.lastSmsCode(phone) + "\"}");
        openPayPage();
        // Queued before paying so the dialog raised by the balance payment is answered with its
        // negative button, after which the app opens the recharge page.
        clickInNextDialog(R.id.negativeButton);
        pay(2);
        waitForPage(RechargePage.class);
    }

    private void openPayPage() {
        openViewPoint(1); // 灵隐寺, 20 yuan
        clickInNextDialog(R.id.payTextView);
        tapRow(R.id.detailsGridView, 1, R.id.container);
        waitForPage(TourPayPage.class);
    }

    private void pay(int method) {
        ((ViewGroup) view(R.id.payMethodSelectRadioGroup)).getChildAt(method).performClick();
        ShadowToast.reset();
        // Tapping the price text submits the order with the chosen method.
        click(R.id.orderPriceTextView);
    }

    /** A call to the server from another device. */
    private static void post(String api, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("tourguide.host")
                + "/travel/api" + api).openConnection();
        // Asking for output turns the request into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request and throws IOException on an error status, so a
        // refused call fails the test.
        c.getInputStream().close();
    }
}

/*
 * Tests the pay, favourite and audio rules below the pages, using a bare activity. The Alipay and
 * WeChat pay objects turn answers into result codes, and WeChat answers arrive through the pay
 * entry activity. Collected audio prefers a cached local copy, and the audio player reports its
 * callbacks in a fixed order. results gathers every listener value and callback name as it
 * arrives, and each test compares it with one expected list.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valberix.guide.audioplayer.AudioPlayer;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.LocalIntroAudioManager;
import com.valberix.guide.model.beans.FavoriteViewPoint;
import com.valberix.guide.model.beans.IntroAudioBean;
import com.valberix.guide.pay.AliPay;
import com.valberix.guide.pay.WeiXinPay;
import com.valberix.guide.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The rules that paying, favourites and audio tours rest on. */
public class ToursRulesTest extends TourGuideTestBase {
    /**
     * Shared sink for listener codes and player callback names. Each test gets a new instance, so
     * it starts empty.
     */
    private final List<Object> results = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void unpaidAgain() throws Exception {
        // Puts the Alipay answer back to 6001 after every test, since setAlipayAnswer changes a
        // static that outlives the test.
        setAlipayAnswer("6001");
    }

    @Test
    public void alipayResultCodes() throws Exception {
        AliPay pay = new AliPay(activity);
        pay.pay(new HashMap<>(), results::add); // no order: it only keeps the listener
        // The first two results are both 2. One comes from an order that reports 2 directly, the
        // other from a null order string, which also shows the error-code-0 toast.
        pay.onOrderPayResultInternal(2, "order");
        pay.onOrderPayResultInternal(0, null); // an order that is no order string never reaches Alipay
        assertEquals("支付失败, 错误码:0", ShadowToast.getTextOfLatestToast());
        // paid; in process; left without paying; failed
        for (String answer : new String[]{"9000", "8000", "6001", "4000"}) {
            // Each status is set before its order runs. 9000 and 8000 add 0 while 6001 and 4000
            // add 2, giving 2, 2, 0, 0, 2, 2, and the last status, 4000, leaves the
            // purchase-failed toast.
            setAlipayAnswer(answer);
            int before = results.size();
            pay.onOrderPayResultInternal(0, "order");
            // The answer arrives on another thread, so the loop waits for a new result before
            // setting the next status.
            waitUntil(() -> results.size() > before);
        }
        assertEquals(Arrays.asList(2, 2, 0, 0, 2, 2), results);
        assertEquals(activity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        // A null result adds nothing, so the count stays at 6.
        pay.onResult(null);
        assertEquals(6, results.size());
    }

    @Test
    public void weChatAnswersReachTheOrderThatAsked() throws Exception {
        WeiXinPay pay = new WeiXinPay(activity);
        pay.pay(new HashMap<>(), results::add);
        // Code 2 and an empty order JSON each add 2; the JSON adds 2 because no WeChat app is
        // installed.
        pay.onOrderPayResultInternal(2, null);
        pay.onOrderPayResultInternal(0, new JSONObject()); // no WeChat app here
        assertEquals(Arrays.asList(2, 2), results);

        for (int code : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM}) {
            // Registered again before each answer because an answer is handed on only once. The
            // three codes add 0, 1 and 2 in that order, and each activity finishes.
            WXPayEntryActivity.setWXAPIEventHandler(pay); // as the order does before it asks WeChat
            assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(code)).setup().get().isFinishing());
        }
        assertEquals(Arrays.asList(2, 2, 0, 1, 2), results);
        // An answer is handed on once; one that is no WeChat answer just closes the activity.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(0)).setup().get().isFinishing());
        // Registered again so the empty intent below meets a handler, yet it still adds nothing
        // and the count stays at 5.
        WXPayEntryActivity.setWXAPIEventHandler(pay);
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get().isFinishing());
        assertEquals(5, results.size());
    }

    @Test
    public void collectedAudioPlaysTheLocalCopy() throws Exception {
        AccountRequest.login(DEMO, "demo123");
        int me = AccountRequest.getCurrentUser().getUserId();
        // Audio 1002 and 1003 are collected as type 1 and view point 101 as type 2. Only 1002 and
        // 101 get a local copy below.
        AccountRequest.dataCollect(me, 1002, 1, 1);
        AccountRequest.dataCollect(me, 1003, 1, 1);
        AccountRequest.dataCollect(me, 101, 2, 1);
        for (int id : new int[]{1002, 101}) {
            IntroAudioBean local = new IntroAudioBean();
            local.setVoiceId(id);
            local.setVoiceUrl("/cache/" + id + ".mp3");
            LocalIntroAudioManager.singleTon.saveIntroAudioBeanToLocal(local);
        }
        // The audio list comes newest first. 1003 has no local copy and keeps its server URL,
        // while 1002 returns the cached path.
        List<FavoriteViewPoint> audio = AccountRequest.getMyCollectedViews(me, 1, 0, 10);
        assertEquals(1003, audio.get(0).getObjectId());
        assertTrue(audio.get(0).getVoiceUrl().endsWith("/travel/files/mp3/voice1003.mp3"));
        assertEquals("/cache/1002.mp3", audio.get(1).getVoiceUrl());
        // Only audio has local copies: a view point whose id some audio has keeps its own.
        assertNull(AccountRequest.getMyCollectedViews(me, 2, 0, 10).get(0).getVoiceUrl());
    }

    @Test
    public void audioPlayerStates() {
        // a and b each last 1000 ms with no preparation delay; c raises an error 100 ms in, with
        // codes 1 and -1004.
        String a = "http://media/a.mp3", b = "http://media/b.mp3", c = "http://media/c.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(b), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(1000, 0);
        broken.scheduleErrorAtOffset(100, 1, -1004);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c), broken);
        AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
        player.setAudioPlayerCallback(new AudioPlayer.IAudioPlayerCallback() {
            public void onPaused() { results.add("paused"); }
            public void onPlaying() { results.add("playing"); }
            public void onPrepared() { results.add("prepared"); }
            public void onPlayFinished() { results.add("finished"); }
            public void onError(String errorInfo) { results.add("error"); }
        });
        // With nothing loaded, exactly one of these three calls reports an error, which is the
        // first entry in the expected list.
        player.pause(); // nothing plays: nothing to pause or resume
        player.resume();
        player.stop(); // no player to stop
        player.play(a);
        idle();
        assertTrue(player.isPlaying());
        assertEquals(a, player.getPlayUrl());
        // No callback follows, because the same URL keeps playing. The second pause adds nothing
        // either, so paused appears once.
        player.play(a); // the same audio goes on
        player.pause();
        player.pause();
        assertTrue(player.isPaused());
        player.resume();
        // Switching to b reports finished for a, then prepared and playing for b.
        player.play(b); // another audio ends this one
        idle();
        assertEquals(b, player.getPlayUrl());
        // 1100 ms passes b's 1000 ms length, so b finishes and the play URL becomes empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(player.isPlaying());
        assertEquals("", player.getPlayUrl());
        // c gives prepared and playing, then error at 100 ms followed by finished, and the URL is
        // empty again.
        player.play(c);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("error", "prepared", "playing", "paused", "playing", "finished", "prepared",
                "playing", "finished", "prepared", "playing", "error", "finished"), results);
        assertEquals("", player.getPlayUrl());
    }

    /** The answer WeChat sends to the app's pay entry activity. */
    private static Intent payAnswer(int code) {
        // errCode is the value the app reads; the other extras mark the intent as a WeChat
        // message.
        PayResp resp = new PayResp();
        resp.errCode = code;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "pay";
        // content, sdk version 1 and the package name go both into the extras and into the
        // checksum call, so changing one means changing both.
        return new Intent().putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
    }

    private static void setAlipayAnswer(String resultStatus) throws Exception {
        // Writes PayTask's static resultStatus by reflection, so every later Alipay order in this
        // JVM sees this status until it is set again.
        Field status = com.alipay.sdk.app.PayTask.class.getDeclaredField("resultStatus");
        status.setAccessible(true);
        status.set(null, resultStatus);
    }
}

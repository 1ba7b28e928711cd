/*
 * Drives the translate tab of the main page. Languages are picked and swapped through the language
 * picker page, and typed and spoken text is translated. The microphone's status text follows the
 * shadow speech recognizer's callbacks, and the language enum's mapping is checked. Tab views are
 * read from the tab fragment's own view through transView and the overridden text, while the
 * picker is read as the top page. A last test runs the offline engine on a scratch data folder.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberix.baselib.gui.views.CheckableViewsRadioGroup;
import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.SelectLangPage;
import com.valberix.guide.pages.main.TransPage;
import com.valberix.guide.pages.main.TransPage.SupportLang;
import com.valberix.guide.pages.main.TransPage_;
import com.youdao.localtransengine.LanguageConvert;
import com.youdao.localtransengine.TransEngine;
import com.youdao.sdk.app.LanguageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The translate tab and the offline engine. */
public class TransTest extends TourGuideTestBase {
    /**
     * Status text shown when no recognition runs; LISTENING is the text shown while the recognizer
     * waits for speech.
     */
    private static final String IDLE = "触摸麦克风图标即可开始说话";
    private static final String LISTENING = "正在识别,请说话...";
    private TransPage trans;

    private void openTransTab() {
        startApp();
        // The tab is a child fragment of the main page and is kept for transView lookups.
        trans = openTab(1).findChildFragment(TransPage_.class);
    }

    private <T extends View> T transView(int id) {
        return trans.getView().findViewById(id);
    }

    @Override
    protected String text(int id) {
        // Overrides the base lookup so every text(id) in this class reads inside the translate tab
        // rather than the top page.
        return text(transView(id));
    }

    private void tap(int id) {
        transView(id).performClick();
        idle();
    }

    /** Taps the language label, then the given row of the picker's group. */
    private void pick(int label, int group, int row) {
        tap(label);
        // The picker opens as its own page above the main page, so its rows are read through view,
        // not transView.
        waitForPage(SelectLangPage.class);
        ((ViewGroup) view(group)).getChildAt(row).performClick();
        idle();
    }

    private void send(String typed) {
        TextView input = transView(R.id.inputEditText);
        input.setText(typed);
        // Only an Enter key-down is sent, and that alone submits the text.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private static ShadowSpeechRecognizer recognizer() {
        // Always fetches the latest recognizer, since the tab builds a new one after the activity
        // comes back.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static Bundle heard(String... texts) {
        Bundle results = new Bundle();
        // Texts are listed under the standard RESULTS_RECOGNITION key in the order given; calling
        // with no texts gives an empty list.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return results;
    }

    @Test
    public void languagesArePickedAndSwapped() {
        openTransTab();
        assertEquals("中文(简体)", text(R.id.leftTextView));
        assertEquals("英文", text(R.id.rightTextView));

        // A fresh install has no history yet: only the list of all languages shows.
        pick(R.id.leftTextView, R.id.selectedLangRadioGroup, 1);
        assertEquals(View.GONE, view(R.id.historySelectedLangView).getVisibility());
        assertEquals(8, ((CheckableViewsRadioGroup) view(R.id.selectedLangRadioGroup)).getChildCount());
        // Row 1 is the language already on the right, so it is refused with a toast and the picker
        // stays open. Row 2 is refused by the rule that one side must be Chinese, and row 0 is
        // accepted and closes the picker.
        assertEquals("翻译的源和目标语言不能相同!", lastToast());
        ((ViewGroup) view(R.id.selectedLangRadioGroup)).getChildAt(2).performClick();
        idle();
        assertEquals("翻译的源和目标语言至少有一个必须为中文! ", ShadowToast.getTextOfLatestToast());
        assertTrue(topPage() instanceof SelectLangPage);
        ((ViewGroup) view(R.id.selectedLangRadioGroup)).getChildAt(0).performClick();
        waitForPage(MainPage.class);

        // Earlier picks come first, the current one checked; a history pick comes back too.
        tap(R.id.rightTextView);
        waitForPage(SelectLangPage.class);
        CheckableViewsRadioGroup history = view(R.id.historySelectedLangRadioGroup);
        ArrayList<Object> listed = new ArrayList<>();
        for (int i = 0; i < history.getChildCount(); i++) {
            listed.add(history.getChildAt(i).getTag());
        }
        // History lists English, Japanese and Chinese, and index 0, the right side's current
        // language, is checked. Tapping row 1 puts Japanese on the right.
        assertEquals(Arrays.asList(SupportLang.EN, SupportLang.JP, SupportLang.CN), listed);
        assertEquals(0, history.getCheckedIndex());
        history.getChildAt(1).performClick();
        waitForPage(MainPage.class);
        assertEquals("中文(简体)", text(R.id.leftTextView));
        assertEquals("日文", text(R.id.rightTextView));

        // The icon swaps the two sides, so Japanese becomes the source of the sentence sent next.
        tap(R.id.icon);
        assertEquals("日文", text(R.id.leftTextView));
        assertEquals("中文(简体)", text(R.id.rightTextView));
        send("さようなら");
        assertEquals("再见", text(R.id.resultTextView));
    }

    @Test
    public void typedTextIsTranslated() {
        openTransTab();
        send(" 你好 ");
        // The original line keeps its spaces, while the input box is cleared and the progress
        // dialog is closed.
        assertEquals(" 你好 ", text(R.id.originalTextView));
        assertEquals("hello", text(R.id.resultTextView));
        assertEquals("", text(R.id.inputEditText));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        send("");
        assertEquals("查询词句不能为空!", lastToast());
        // Reset so the toast for the blank input is a new one, not the one left by the empty
        // input.
        ShadowToast.reset();
        send("  ");
        assertEquals("查询词句不能为空!", lastToast());
        send("火星");
        // An unknown word gives an error toast and leaves the previous result on screen.
        assertEquals("查询错误:TRANSLATION_NOT_FOUND", ShadowToast.getTextOfLatestToast());
        assertEquals("hello", text(R.id.resultTextView));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void spokenTextIsTranslated() {
        openTransTab();
        tap(R.id.mikeImageView);
        // A Chinese source starts the recognizer with the zh-CN language tag.
        assertEquals("zh-CN", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(LISTENING, text(R.id.statusTextView));
        // Only the first of the two candidates is translated.
        recognizer().triggerOnResults(heard("谢谢", "鞋鞋"));
        idle();
        assertEquals("谢谢", text(R.id.originalTextView));
        assertEquals("thank you", text(R.id.resultTextView));
        assertEquals(IDLE, text(R.id.statusTextView));
    }

    @Test
    public void microphoneFollowsRecognizerStates() {
        openTransTab();
        tap(R.id.mikeImageView);
        // Leaving the app releases the recognizer; coming back builds a new one.
        controller.pause().stop().saveInstanceState(new Bundle());
        controller.restart().start().resume();
        idle();
        tap(R.id.mikeImageView);
        assertNotNull(recognizer().getLastRecognizerIntent());
        recognizer().triggerOnReadyForSpeech(new Bundle());
        recognizer().triggerOnEndOfSpeech();
        idle();
        // Ready and end-of-speech alone leave the listening text. The next tap ends recognition,
        // and a further tap returns to idle.
        assertEquals(LISTENING, text(R.id.statusTextView));
        tap(R.id.mikeImageView);
        assertEquals("识别结束!", text(R.id.statusTextView));
        tap(R.id.mikeImageView);
        assertEquals(IDLE, text(R.id.statusTextView));

        // A result without text translates nothing; an error says so; both go back to idle.
        tap(R.id.mikeImageView);
        // Both failure paths, an empty result list and a no-match error, return the status to
        // idle.
        recognizer().triggerOnResults(heard());
        idle();
        assertEquals(IDLE, text(R.id.statusTextView));
        assertEquals("", text(R.id.originalTextView));
        tap(R.id.mikeImageView);
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("未识别到语音", lastToast());
        assertEquals(IDLE, text(R.id.statusTextView));

        // English speech after a swap; other source languages get no recognizer.
        tap(R.id.icon);
        tap(R.id.mikeImageView);
        // After the swap English is the source, so the tag is en-US. The two taps then end this
        // session and reset it.
        assertEquals("en-US", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        tap(R.id.mikeImageView);
        tap(R.id.mikeImageView);
        // Row 2 on the left is a language voice input does not cover, so the tap shows a toast and
        // the status stays idle.
        pick(R.id.leftTextView, R.id.selectedLangRadioGroup, 2);
        waitForPage(MainPage.class);
        tap(R.id.mikeImageView);
        assertEquals("语音输入暂不支持该语种!", lastToast());
        assertEquals(IDLE, text(R.id.statusTextView));
    }

    @Test
    public void supportLangNamesAndIndexes() {
        for (SupportLang lang : SupportLang.values()) {
            // Each value's index matches its ordinal, and LanguageUtils knows its toLngString
            // name.
            assertEquals(lang.ordinal(), lang.index());
            assertNotNull(lang.name(), LanguageUtils.getLangByName(lang.toLngString()));
        }
        assertEquals("中文", SupportLang.CN.toLngString());
    }

    @Test
    public void offlineEngineLoadsItsDictionariesAndStaysBehindItsAuthorisation() throws Exception {
        File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "transdata");
        // Two subfolders and one plain file are created; the set asserted below holds only the two
        // folder names.
        assertTrue(new File(data, "e2c").mkdirs() && new File(data, "c2e").mkdirs());
        assertTrue(new File(data, "notes.txt").createNewFile());
        // The folder path is passed with a trailing slash.
        TransEngine.a(data.getPath() + "/");
        assertEquals(new HashSet<>(Arrays.asList("e2c", "c2e")), new HashSet<>(TransEngine.d()));
        TransEngine engine = TransEngine.a();
        assertEquals(1, engine.b("x2y"));
        assertEquals(0, engine.b("e2c"));
        assertTrue(engine.b());
        engine.c();
        assertFalse(engine.b());

        assertTrue(TransEngine.c("abc1"));
        assertFalse(TransEngine.c("ab12"));
        assertTrue(TransEngine.d("hi 你"));
        assertFalse(TransEngine.d("hello"));
        assertNull(engine.a(RuntimeEnvironment.getApplication(), "hello", LanguageConvert.AUTO));
    }
}

/*
 * Lets the user type or speak a sentence and shows its translation between a source language
 * (left) and a target language (right), both chosen in the action bar. Typed text reaches trans
 * through the Enter key. Spoken text follows this path: a mike tap starts MyRecognizer, its
 * MessageStatusRecogListener posts status messages to handler, and handleMsg passes the final text
 * to trans. trans sends the text to the Youdao Translator and posts the result to the UI thread.
 * leftLang and rightLang are shared by the labels, the translator built in updateTranslator and
 * the recognition model picked in start. The integer status field drives the mike button's
 * three-tap cycle.
 */
package com.valberix.guide.pages.main;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.baselib.app.BaseApplication;
import com.valberix.baselib.gui.page.CheckPermissionsPageActivity;
import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.task.ThreadUtility;
import com.valberix.baselib.utils.L;
import com.valberix.baselib.utils.ProgressWindowHelper;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.model.beans.TransResultBean;
import com.valberix.guide.pages.SelectLangPage;
import com.valberix.guide.pages.SelectLangPage_;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.recong.control.MyRecognizer;
import com.valberix.guide.recong.recognization.CommonRecogParams;
import com.valberix.guide.recong.recognization.MessageStatusRecogListener;
import com.valberix.guide.recong.recognization.RecogResult;
import com.valberix.guide.recong.recognization.online.OnlineRecogParams;
import com.valberix.guide.views.trans.ViewTransResultItem;
import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.LanguageUtils;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class TransPage extends ToolbarPage {

    /**
     * Labels for the source (left) and target (right) language. They are found in
     * onSetuptActionBar and their text is refreshed by updateTranslator.
     */
    TextView leftTextView;
    TextView rightTextView;
    View icon;


    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLeftImageButtonResourceId = 0;
        return inflater.inflate(R.layout.fragment_translate, null);
    }

    @Override
    public void onSetuptActionBar(ViewGroup actionBarView) {
        super.onSetuptActionBar(actionBarView);
        LayoutInflater.from(getSafeActivity()).inflate(R.layout.actionbar_trans_page, actionBarView, true);
        icon = actionBarView.findViewById(R.id.icon);
        // Swaps the two languages through a temporary. For example, CN→EN becomes EN→CN, and then
        // the translator and both labels are rebuilt.
        icon.setOnClickListener(v -> {
            SupportLang previousLeftLang = leftLang;
            leftLang = rightLang;
            rightLang = previousLeftLang;
            updateTranslator();
        });
        leftTextView = actionBarView.findViewById(R.id.leftTextView);
        leftTextView.setOnClickListener(v -> {
            // Passes both current choices to the picker. The listener replaces only leftLang and
            // then rebuilds the translator.
            SelectLangPage selectLangPage = SelectLangPage_
                    .builder()
                    .otherSelectedSupportLang(rightLang)
                    .selectedSupportLang(leftLang)
                    .build();
            selectLangPage.setOnSupportLangSelectedListener((supportLang) -> {
                leftLang = supportLang;
                updateTranslator();
            });
            PageActivity.setPage(selectLangPage, true);
        });
        rightTextView = actionBarView.findViewById(R.id.rightTextView);
        rightTextView.setOnClickListener(v -> {
            // Mirror of the left label: the roles of the two languages are reversed, and only
            // rightLang is replaced.
            SelectLangPage selectLangPage = SelectLangPage_
                    .builder()
                    .otherSelectedSupportLang(leftLang)
                    .selectedSupportLang(rightLang)
                    .build();
            selectLangPage.setOnSupportLangSelectedListener((supportLang) -> {
                rightLang = supportLang;
                updateTranslator();
            });
            PageActivity.setPage(selectLangPage, true);
        });
    }

    @Override
    public void onResumePage(boolean firstVisibility) {

        // The editor listener is set up only on the first visible resume. The recognizer (which
        // onSaveInstanceState releases), translator and labels are renewed on every resume, so a
        // language picked in SelectLangPage takes effect on return.
        if (firstVisibility) {
            if (inputEditText != null) {
                inputEditText.setOnEditorActionListener((v, actionId, event) -> {
                    // Enter on a hardware or soft keyboard that sends a key event triggers
                    // translation, once per press on its key down. Editor actions with a null event
                    // return false, so the default handling still runs.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            trans(inputEditText.getText().toString());
                        }
                        return true;
                    }
                    return false;
                });
            }
        }
        initRecog();
        updateTranslator();
    }


    /**
     * Must run after onSetuptActionBar, because it writes to leftTextView and rightTextView, which
     * are only assigned there.
     */
    protected void updateTranslator() {
        translator = getOnlineTranslator();
        leftTextView.setText(leftLang.toString());
        rightTextView.setText(rightLang.toString());
    }


    /**
     * Rebuilt together with each recognizer in initRecog.
     */
    protected CommonRecogParams apiParams;

    /**
     * Created once and reused by every recognizer instance. handleMessage logs any obj and hands
     * every message to handleMsg, which updates status.
     */
    protected Handler handler;

    /*
     *  识别控制器，使用MyRecognizer控制识别的流程
     */
    protected MyRecognizer myRecognizer;


    protected void initRecog() {
        if(handler == null){
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        L.d("111", msg.obj + "");
                    }
                    handleMsg(msg);

                }

            };
        }
        // Releases any earlier recognizer before creating a new one, so that only one instance is
        // held by the page.
        releaseReco();
        myRecognizer = new MyRecognizer(getSafeActivity(), new MessageStatusRecogListener(handler) {
            @Override
            public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage,
                                         String responseData) {
                super.onAsrFinishError(errorCode, subErrorCode, descMessage, responseData);
                // Shows a toast after the superclass has handled the error report.
                T.showLong("未识别到语音");

            }


            @Override
            public void onAsrFinalResult(String[] results, RecogResult recogResult) {
                super.onAsrFinalResult(results, recogResult);

            }


            @Override
            public void onAsrLongFinish() {
                super.onAsrLongFinish();

            }
        });
        apiParams = new OnlineRecogParams(getSafeActivity());
        // A fresh recognizer starts idle, so the next mike tap goes through start() instead of
        // stop or cancel.
        status = STATUS_NONE;

    }



    @Override
    public void onDestroyView() {
        releaseReco();
        super.onDestroyView();
    }


    /**
     * Requested on each mike tap, but only when the current activity is a
     * CheckPermissionsPageActivity.
     */
    String permissions[] = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    // 开始识别，按源语言选择识别模型
    protected void start() {
        Map<String, Object> params = new HashMap<>();
        // The pid follows the source language: CN sends the Mandarin model, and every other
        // language the English one.
        params.put("pid", leftLang == SupportLang.CN ? OnlineRecogParams.PID_MANDARIN : OnlineRecogParams.PID_ENGLISH);

        myRecognizer.start(params);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Frees the recognizer when the state is saved. onResumePage recreates it through
        // initRecog.
        releaseReco();
        super.onSaveInstanceState(outState);
    }

    /**
     * Can be called repeatedly: nulling the field makes later calls do nothing.
     */
    protected void releaseReco() {
        if (myRecognizer != null) {
            myRecognizer.release();
            myRecognizer = null;
        }
    }


    // 停止录音
    private void stop() {
        myRecognizer.stop();
    }

    // 取消本次识别
    private void cancel() {
        myRecognizer.cancel();
    }


    /**
     * 当前状态
     */
    protected int status;
    /**
     * The page opens set to Chinese→English.
     */
    private SupportLang leftLang = SupportLang.CN;
    private SupportLang rightLang = SupportLang.EN;
    /**
     * 日志使用
     */
    private static final String TAG = "ActivityRecog";
    /**
     * 空闲状态
     */
    protected static final int STATUS_NONE = 2;
    // 识别回调上报的识别中状态
    protected static final int STATUS_READY = STATUS_NONE + 1;
    /**
     * SPEAKING is 4 and RECOGNITION is 5, so the message codes run from NONE=2 to FINAL_RESULT=6.
     * STOPPED (10) and WAITING_READY (8001) lie outside that range and have no case in handleMsg,
     * so only onMikeImageView sets them.
     */
    protected static final int STATUS_SPEAKING = STATUS_NONE + 2;
    protected static final int STATUS_RECOGNITION = STATUS_NONE + 3;
    /**
     * 最终结果，arg2 为 1 时 obj 为识别出的文字
     */
    protected static final int STATUS_FINAL_RESULT = STATUS_NONE + 4;
    /**
     * 已停止录音
     */
    protected static final int STATUS_STOPPED = 10;
    /**
     * 已发送开始事件，等待识别回调
     */
    protected static final int STATUS_WAITING_READY = 8001;

    /**
     * Each tap moves through a cycle of three steps. From idle it starts recognition and waits.
     * From any active state it stops recording. From stopped it cancels and returns to idle.
     * Source languages other than CN and EN are rejected before any permission check or state
     * change.
     */
    @Click(R.id.mikeImageView)
    protected void onMikeImageView() {


        if (leftLang != SupportLang.CN && leftLang != SupportLang.EN) {
            T.showLong("语音输入暂不支持该语种!");
            return;
        }

        if (BaseApplication.getCurrentActivity() instanceof CheckPermissionsPageActivity) {
            CheckPermissionsPageActivity.checkPermissions(permissions);
        }
        switch (status) {
            case STATUS_NONE:
                start();

                status = STATUS_WAITING_READY;
                updateBtnTextByStatus();
                break;
            case STATUS_READY:
            case STATUS_SPEAKING:
            case STATUS_RECOGNITION:
            case STATUS_FINAL_RESULT:
            case STATUS_WAITING_READY:
                stop();
                status = STATUS_STOPPED;
                updateBtnTextByStatus();
                break;
            case STATUS_STOPPED:
                cancel();
                status = STATUS_NONE;
                updateBtnTextByStatus();
                break;
        }
    }

    /**
     * Message codes other than 2–6 fall through the switch and leave status unchanged.
     */
    protected void handleMsg(Message msg) {
        switch (msg.what) { // 处理MessageStatusRecogListener中的状态回调
            case STATUS_FINAL_RESULT:
                // arg2 == 1 marks that obj holds recognized text, which is translated at once.
                // Execution then falls through, so status is also set to FINAL_RESULT (6).
                if (msg.arg2 == 1) {
                    trans(msg.obj.toString());
                }
                // 继续记录状态
            case STATUS_NONE:
            case STATUS_READY:
            case STATUS_SPEAKING:
            case STATUS_RECOGNITION:
                status = msg.what;
                updateBtnTextByStatus();
                break;
        }
    }

    @ViewById
    ImageView mikeImageView;


    @ViewById
    TextView statusTextView;

    private void updateBtnTextByStatus() {
        // FINAL_RESULT has no case here, so the mike icon and the label keep whatever look they
        // had before.
        switch (status) {
            case STATUS_NONE:
                // Only the idle state sets enabled. The active and stopped states change only the
                // alpha and the text.
                mikeImageView.setEnabled(true);
                mikeImageView.setAlpha(1f);
                statusTextView.setText("触摸麦克风图标即可开始说话");
                break;
            case STATUS_READY:
            case STATUS_SPEAKING:
            case STATUS_RECOGNITION:
            case STATUS_WAITING_READY:
                mikeImageView.setAlpha(0.5f);
                statusTextView.setText("正在识别,请说话...");
                break;
            case STATUS_STOPPED:
                mikeImageView.setAlpha(1f);
                statusTextView.setText("识别结束!");
                break;
        }
    }

    @ViewById
    EditText inputEditText;
    @ViewById
    View container;

    @ViewById
    ViewTransResultItem viewTransResultItem;

    /**
     * Replaces the single result view's content, so each new translation overwrites the previous
     * one.
     */
    protected void updateTransResult(TransResultBean transResultBean) {
        viewTransResultItem.setTransResultBean(transResultBean);
    }


    private Translator translator;
    /**
     * Clicks container and hides the keyboard before validating, so the keyboard closes even when
     * the input is rejected. A string of only spaces, such as "   ", trims to empty and shows the
     * empty-query toast.
     */
    protected void trans(final String original) {
        container.performClick();
        hideSoftInput();
        if (TextUtils.isEmpty(original) || TextUtils.isEmpty(original.trim())) {
            T.showLong("查询词句不能为空!");
            return;
        }
        // The progress window is hidden in both the result callback and the error callback.
        ProgressWindowHelper.showProgressWindow(false);
        // Uses whatever translator is current at call time. A language change made later affects
        // only later lookups. original is captured so the result can show the source text.
        translator.lookup(original, "requestId", new TranslateListener() {
            @Override
            public void onResult(final Translate result, String input, String requestId) {
                // Views are touched only inside a task posted to the UI thread. The input is
                // cleared only on success, so after an error the typed text remains for a retry.
                ThreadUtility.postOnUiThreadReuse(() -> {
                    inputEditText.getText().clear();
                    updateTransResult(new TransResultBean(original, result, System.currentTimeMillis()));
                    ProgressWindowHelper.hideProgressWindow();
                });
            }

            @Override
            public void onError(final TranslateErrorCode error, String requestId) {
                ThreadUtility.postOnUiThreadReuse(() -> {
                    T.showLong("查询错误:" + error.name());
                    ProgressWindowHelper.hideProgressWindow();
                });
            }
        });
    }

    /**
     * Resolves the language name given by toLngString into the Youdao Language type and builds the
     * translator parameters from it. For example, CN gives "中文" and EN gives "英文".
     */
    private Translator getOnlineTranslator() {
        Language from = LanguageUtils.getLangByName(leftLang.toLngString());
        Language to = LanguageUtils.getLangByName(rightLang.toLngString());
        TranslateParameters tps = new TranslateParameters.Builder().source("tourguide").from(from).to(to).build();
        return Translator.getInstance(tps);
    }


    public enum SupportLang {
        /**
         * Each label is shown in the action bar through toString().
         */
        CN("中文(简体)"), EN("英文"), JP("日文"), KR("韩文"), FR("法文"), RU("俄文"), POR("葡萄牙文"), SPN("西班牙文");

        /**
         * CN is the only exception: its display label "中文(简体)" is replaced by "中文" for the
         * language lookup, while every other constant uses its label.
         */
        public String toLngString() {
            return this == CN ? "中文" : this.toString();
        }
        private String label;

        SupportLang(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        /**
         * Returns the position in the declaration order, from CN=0 to SPN=7. The default case
         * cannot be reached with these eight constants.
         */
        public int index() {
            switch (this) {
                case CN:
                    return 0;
                case EN:
                    return 1;
                case JP:
                    return 2;
                case KR:
                    return 3;
                case FR:
                    return 4;
                case RU:
                    return 5;
                case POR:
                    return 6;
                case SPN:
                    return 7;
                default:
                    return -1;
            }
        }

    }

}

package com.valberix.baselib.gui.views;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Countdown on the button that sends an SMS code: run() shows the seconds left on it once a second
 * until the time is up, then puts its text back and enables it again.
 */
public class AuthCodeTimerHelper implements Runnable {
    static final long DEFAULT_MILLIS = 60000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mTextView;
    private final CharSequence mFinishText;
    private final boolean mEnabledWhileCounting;
    private long mMillisLeft;

    /**
     * @param finishText           text once the time is up; empty puts back the button's own text
     * @param millis               length of the countdown; 0 or less means 60 seconds
     * @param enabledWhileCounting whether the button can be clicked while counting down
     */
    public AuthCodeTimerHelper(TextView textView, String finishText, long millis, boolean enabledWhileCounting) {
        mTextView = textView;
        mFinishText = TextUtils.isEmpty(finishText) ? textView.getText() : finishText;
        mMillisLeft = millis > 0 ? millis : DEFAULT_MILLIS;
        mEnabledWhileCounting = enabledWhileCounting;
    }

    @Override
    public void run() {
        if (mMillisLeft <= 0) {
            mTextView.setText(mFinishText);
            mTextView.setEnabled(true);
            return;
        }
        mTextView.setEnabled(mEnabledWhileCounting);
        mTextView.setText((mMillisLeft + 999) / 1000 + "s");
        mMillisLeft -= 1000;
        mHandler.postDelayed(this, 1000);
    }
}

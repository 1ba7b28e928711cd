package com.valberix.guide.recong.recognization;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.Map;

/**
 * Turns the params of a MyRecognizer.start call into the intent Android's speech recognizer
 * listens with.
 */
public class CommonRecogParams {
    protected final Context context;

    public CommonRecogParams(Context context) {
        this.context = context;
    }

    /**
     * Free-form speech, one final result with no partial ones.
     */
    public Intent toIntent(Map<String, Object> params) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
        return intent;
    }
}

package com.valberix.guide.recong.control;

import android.content.Context;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.valberix.guide.recong.recognization.CommonRecogParams;
import com.valberix.guide.recong.recognization.online.OnlineRecogParams;

import java.util.Map;

/**
 * Drives one Android SpeechRecognizer: start, stop (finish listening and recognize what was
 * heard), cancel (drop it) and release. Create, use and release it on the UI thread.
 */
public class MyRecognizer {
    private SpeechRecognizer recognizer;
    private final CommonRecogParams recogParams;

    public MyRecognizer(Context context, RecognitionListener listener) {
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(listener);
        recogParams = new OnlineRecogParams(context);
    }

    public void start(Map<String, Object> params) {
        if (recognizer != null) {
            recognizer.startListening(recogParams.toIntent(params));
        }
    }

    public void stop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    /**
     * After release the recognizer answers nothing; calls on it are ignored.
     */
    public void release() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }
}
